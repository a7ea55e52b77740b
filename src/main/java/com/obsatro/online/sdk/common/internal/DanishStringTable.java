package com.obsatro.online.sdk.common.internal;

/**
 * This class contains the string table for Danish.
 */
public abstract class DanishStringTable {

    /**
     * Entries carry no key, so an entry can only be picked by its position in this array, and that
     * position is what identifies it.
     */
    protected static final String[] danishStrings = {
        "kort", //map
        "land", //land
        "Dækning", //coverage
        "Bro", //bridge
        "Broer", //bridges
        "mandag", //monday
        "tirsdag", //tuesday
        "onsdag", //wednesday
        "torsdag", //thursday
        "fredag", //friday
        "lørdag", //saturday
        "søndag", //sunday
        "januar", //january
        "februar", //february
        "marts", //march
        "april", //april
        "maj", //may
        "juni", //june
        "juli", //july
        "august", //august
        "september", //september
        "oktober", //october
        "november", //november
        "december", //december
        "hav", //sea
        "lufthavn", //airport
        "bygning", //building
        "landingsbane", //landing strip
        "akvædukt", //aqueduct
        "grænse", //border
        "skib", //ship
        "kanal", //canal
        "vandområde", //water area
        "kanooverførsel", //canoe transfer
        "by", //city
        "farlig krydsning", //dangerous crossing
        "færgefart", //ferry line
        "havn", //seaport
        "industri", //industry
        "ø", //island
        "anløbsbro", //landing bridge
        "Låse", //locks
        "kommune", //municipality
        "parkere", //parking
        "provins", //province
        "jernbane", //railway
        "bådrampe", //boat ramp
        "vej", //road
        "separator", //separator
        "særligt område", //special area
        "tilstand", //state
        "tunnel", //tunnel
        "punkt", //point
        "areal", //area
        "POI", //poi
        "Kortkode", //map code
        "sandbanke", //sandbank
        "hurtig", //rapid
        "trafiksepareringszone", //traffic separation zone
        "havene", //seas
        "lufthavne", //airports
        "bygninger", //buildings
        "landingsbaner", //landing strips
        "akvædukter", //aqueducts
        "grænser", //borders
        "kanaler", //canals
        "vandområder", //water areas
        "kano bærer", //canoe carrier
        "byer", //cities
        "lande", //countries
        "færger", //ferries
        "havne", //harbors
        "industrier", //industries
        "øer", //islands
        "anløbsbroer", //landing bridges
        "låse", //locks
        "kommuner", //municipalities
        "parker", //parks
        "provinser", //provinces
        "jernbaner", //railways
        "ramper", //ramps
        "veje", //roads
        "separatorer", //separators
        "særlige områder", //special areas
        "stater", //states
        "tunneler", //tunnels
        "point", //points
        "områder", //areas
        "POI'er", //POIs
        "sandbanker", //sandbanks
        "strømfald", //rapids
        "trafiksepareringszoner", //traffic separation zones
        "farlige krydsninger", //dangerous crossings
        "skibe", //ships
        "Udkast", //draught
        "Bredde", //width
        "verden", //world
        "slot", //castle
        "stime", //shoal
        "dykkersted", //dive site
        "marina", //marina
        "sø", //lake
        "fyrtårn", //lighthouse
        "gråt vand losseplads", //Grey water dump
        "lænsedump", //bilge dump
        "køje", //jetty
        "kanokøje", //canoe jetty
        "sejlerplads", //sailing site
        "forankring", //mooring
        "vindmølle", //windmill
        "powerline", //powerline
        "vindmølle", //wind turbine
        "ferskvandshane", //fresh water faucet
        "banegård", //railway station
        "Campingplads", //campsite
        "Strand", //beach
        "Butik", //shop
        "Restaurant", //restaurant
        "Tankstation", //fuel station
        "Ladepunkt", //charging station
        "Bøje", //buoy
        "Rådner", //wreck
        "Laveste bro", //lowest bridge
        "Smalleste passage", //narrowest passage
        "Laveste punkt", //lowest point
        "ligger I", //is located in 
        "i", //in
        "af", //of
        "eller", //or
        "længde", //length
        "mph", //speed
        "telefon", //phone
        "N", //north (cardinal direction)
        "NNØ", //north-northeast (cardinal direction)
        "NØ", //northeast (cardinal direction)
        "ØNØ", //east-northeast (cardinal direction)
        "Ø", //east (cardinal direction)
        "ØSØ", //east-southeast (cardinal direction)
        "SØ", //southeast (cardinal direction)
        "SSØ", //south-southeast (cardinal direction)
        "S", //south (cardinal direction)
        "SSV", //south-southwest (cardinal direction)
        "SV", //southwest (cardinal direction)
        "VSV", //west-southwest (cardinal direction)
        "V", //west (cardinal direction)
        "VNV", //west-northwest (cardinal direction)
        "NV", //northwest (cardinal direction)
        "NNV", //north-northwest (cardinal direction)
        "varighed", //duration
        "km/t", //km/t (kilometers per hour)
        "km", //km (kilometers)
        "hk", //hp (horsepower)
        "m", //m (meters)
        "ft", //ft (feet)
        "daglige", //daily
        "arbejdsdage", //working days
        "VHF", //VHF (marine channel radio call)
        "kn", //kts (knots, a nautical unit of speed)
        "Find", //find
        "er stille", //is still
        "til", //to
        "tons", //tons
        "Flandern", //Flanders
        "Rute", //route
        "planlægning", //planning
        "Hastighed", //speed
        "tid", //time
        "afstand", //distance
        "placere", //location
        "type", //type
        "Højde", //height
        "Vandvej", //waterway
        "nu", //now (time)
        "minut", //minute (time)
        "minutter", //minutes (time)
        "sekunder", //seconds (time)
        "time", //hour (time)
        "timer", //hours (time)
        "dage", //days (time)
        "aldrig", //never
        "helligdage", //holidays (public holidays)
        "weekend", //weekend
        "B", //B
        "L", //L
        "D", //D
        "Bredde", //width
        "i går", //yesterday
        "Udgangspunkt", //starting point
        "blokering", //blocking
        "forhindringer", //obstacles
        "liter", //liter
        "H", //H (height)
        "et par minutter", //a few minutes
        "# minutter siden", //minutes ago
        "Slutpunkt", //end location
        "vejr", //weather
        "dugpunkt", //dew point
        "vind", //wind
        "# dage siden", //days ago
        "en time siden", //an hour ago
        "# time siden", //hours ago
        "lige nu", //just now
        "liter/time", //liters per hour
        "Båd", //boat
        "favorit", //favorite
        "Dansk", //Danish
        "Cabin cruiser", //boat type
        "Konsolbåd (nedrivning)", //boat type
        "Kano", //boat type
        "Harbormate | Bådruteplanlægger og søkort", //application name
        "Bil", //car
        "Planlæg rute", //Plan a route
        "Send rute til Keelbook", //Send route to the app
        "Rapporter en kortfejl", //Report a mapping issue
        "Noget gik galt", //Something went wrong
        "Undgå lukkede broer", //Avoid closed bridges
        "Undgå havet", //Avoid sea
        "Undgå store søer/hav", //Avoid large lakes/sea
        "Tak", //Thanks
        "For mere information henvises til", //see <link> for more information"
        "Hent Keelbook-båddata", //Get boat data
        "Download", //Download
        "Ingen rute fundet", //No route found
        "Denne demo bruger", //this demo uses
        "Via punkt", //via point
        "Klar rute", //Clear route
        "Undgå forhindringer", //Avoid obstacles
        "Undgå store kanaler", //Avoid large canals
        "Fragtskib", //Cargo ship
        "Yacht", //Yacht
        "Ruteplanlægger", //Ruteplanlægger (route planner)
        "Nautisk kort", //Nautisk kort (nautical map)
        "navigation", //navigation
        "Brændstofforbrug", //fuel consumption
        "Brug placering", //use location
        "Hvad er der galt her? Vær venligst specifik og tilføj alle de detaljer, du kender", //specify what's wrong, and add as much detail as possible
        "industri", //industri (industry)
        "Velkommen", //welcome
        "Er du sikker på, at du vil stoppe?", //Are you sure you want to quit?
        "Afslut Keelbook", //Quit the app
        "Indstillinger", //Settings
        "Venter på GPS", //Awaiting GPS
        "Følg GPS", //Follow GPS
        "Brug dette sted", //Use this location
        "Som bestemmelsessted", //As destination
        "Som favorit", //As favorite
        "Som hjemme", //As home
        "Del", //Share
        "Mine både", //My boats
        "Bådens navn", //Boat name
        "Bredde", //Width
        "Længde", //length
        "Udkast", //Draught
        "Højde uden mast", //height without mast
        "Højde med mast", //height with mast
        "Gemme", //Save
        "Vent venligst", //Please wait
        "Downloader kort", //Downloading map
        "Tilladelse nødvendig", //permission necessary
        "Bådens navn", //name of your boat
        "Okay", //Okay
        "Bådtype", //boat type
        "Konsol båd", //Console boat
        "Hjemme havn", //Home port
        "Appen stoppes", //the application will stop
        "Ny", //"new" (a boat)
        "Navn", //name
        "Om", //about
        "Favoritter", //Favorites
        "Både", //boats
        "Rapporter en fejl", //Report a bug
        "Hovedmenu", //Main menu
        "Skift båd", //Change boat
        "Rute planlægningsindstillinger", //Route planning settings
        "Kortvisning", //Map view
        "Sprog", //language
        "Privatliv", //Privacy
        "Version", //version
        "Licenser", //Licenses
        "Sikkerhed", //Safety
        "Denne software og data- og kortindhold er designet til at støtte dig på din rejse. Det er ikke beregnet til at erstatte juridiske eller professionelle instrumenter. Du forbliver ansvarlig for at køre din båd. Harbormate påtager sig intet ansvar for skader som følge af brug af denne software eller indhold.", //Safety reminder 
        "Gå hjem",
        "Alternativ rute",
        "Stop på rute",
        "Som afgang",
        "Rapporter kortfejl her",
        "Naviger til...",
        "Nuværende lokation",
        "Downloader kort",
        "Du skal opdatere appen, før du kan downloade kortopdateringer",
        "Denne app har brug for adgang til GPS",
        "Der er en opdatering til dit kort. Vil du downloade det nu?",
        "Kortet skal downloades. Sørg for, at du har en passende internetforbindelse til dette.",
        "Prøve igen",
        "Start",
        "Ikke nu",
        "Parat",
        "Der er en opdatering til dit kort",
        "Download dit Keelbook-kort",
        "Du har det nyeste kort",
        "Tjekker dit kort",
        "Dit kort skal downloades, men der er ingen internetforbindelse",
        "Der er ingen internetforbindelse til at tjekke for opdateringer på dit kort",
        "Downloading",
        "Min Båd", //My boat
        "Kortstil i løbet af dagen",
        "Start ruten",
        "Ukendt placering",
        "Rute fra",
        "Ankomst",
        "Trip længde",
        "Der er sket en fejl",
        "Det var ikke muligt at finde en rute. Det kan ske på grund af kortdækning eller dimensionerne på din båd eller broer og skibslåse.",
        "Advarsel",
        "Ankomsttiden har ændret sig markant. Kontroller eventuelle broer eller låse i dit ben foran.",
        "Omplanlæg ruten",
        "Vend ruten",
        "Find alternativ rute",
        "Vis hele ruten",
        "Fjern alternativ rute",
        "Destinationen kunne ikke nås hele. Kontroller venligst ruten.",
        "Ingen stop på ruten", //No stops on this route
        "Stop på ruten",
        "Lodret afstand",
        "Låse",
        "Kræver en lokal tilladelse",
        "Kræver forudgående reservation",
        "Er du sikker?", //Are you sure, as in "Are you sure you want to delete?"
        "Slet",
        "Ingen hjemmeport defineret", //No home base defined
        "Opret først en hjemmeplacering fra kortskærmen", //first create a home place from the map screen
        "Brug GPS'en igen",
        "Vis på kortet",
        "Ja", //Yes
        "Nej", //No
        "Omdøb", //Rename
        "Afbestille", //Cancel
        "Bekendtgørelse", //Announcement
        "Ring", //call
        "Tænd GPS'en", //Turn GPS on
        "Info", //Info
        "N", // N (cardinal direction)
        "S", // S (cardinal direction)
        "V", // V (cardinal direction)
        "Ø", // Ø (cardinal direction)
        "NV", // NV (cardinal direction)
        "NØ", // NØ (cardinal direction)
        "SØ", // SØ (cardinal direction)
        "SV", // SV (cardinal direction)
        "SSV", // SSV (cardinal direction)
        "SSØ", // SSØ (cardinal direction)
        "NNV", // NNV (cardinal direction)
        "NNØ", // NNØ (cardinal direction)
        "VNV", // VNV (cardinal direction)
        "VSV", // VSV (cardinal direction)
        "ØSØ", // ØSØ (cardinal direction)
        "ØNØ", // ØNØ (cardinal direction)
        "Start rute-demoen", // Start route demo
        "Stop rute-demo", // Stop route demo
        "Redigere", // Edit
        "Nominel hastighed", // Nominal speed
        "Maksimal hastighed", // Maximal speed
        "Brændstoftype", // Fuel type
        "Vind", // Wind
        "Diesel/benzin", // Diesel/benzin
        "Elektrisk", // Electric
        "Forbrug", // Consumption
        "Vælg en båd til din rejse", // Choose a boat for your trip
        "Hold op", // Stop
        "Rute oprettet af Keelbook App", // Route created by the app
        "Du ankommer til dagslys", // You arrive in daylight
        "Du ankommer i mørket", // You arrive in the dark
        "Ruten passerer områder, hvor motorer ikke er tilladt", // The route passes areas where motors are not allowed
        "Ruten passerer områder, som du ikke har adgang til", // The route passes areas that you do not have access to
        "Ruten passerer områder, hvor din båd ikke er tilladt", // The route passes areas where your boat is not allowed
        "Ruten passerer områder, hvor du går mod trafikken", // The route passes areas where you go against traffic
        "Ruten krydser delvist et hav", // The route partially crosses a sea
        "Ruten passerer områder, der kræver en \"Klein Vaarbewijs II\" -licens", // The route passes areas that require a "Klein Vaarbewijs II" license
        "Advarsler på rute", // Warnings on route
        "Kano i enorme lås er farligt", // Canoeing in huge locks is dangerous
        "Solen går ned på", // Sun goes down on
        "Solen står op", // Sun rises
        "Der er ingen advarsler for din rute", // There are no warnings for your route
        "Dit abonnement er udløbet", // Your subscription has expired
        "Dit abonnement er udløbet. Visse funktionaliteter låses op, når du har købt det nye abonnement.", // Your subscription has expired. Certain functionalities unlock as soon as you have bought the new subscription.
        "Kortversion", // Map Version
        "Version", // Version
        "Ingen internetforbindelse, prøv senere", // No internet connection, try later
        "Sikkerhedspåmindelse", // Safety Reminder
        "Skærmorientering", // Screen orientation
        "Kort følger din pejling", // Map following your bearing
        "Endnu ikke implementeret", // Not yet implemented
        "Systemindstillinger", // System settings
        "Med hvilken båd?", // with which boat?
        "Portræt", // Portrait
        "Landskab", // Landscape
        "Kurslinje", // Course line
        "Tændt", // On
        "Slukket", // Off
        "Planlæg automatisk", // Plan automatically
        "Erfaren skipper", // Experienced skipper
        "Skipper", // Skipper
        "Du har den hollandske licens", // You have the Dutch license
        "Har VHF-radio", // Has VHF radio
        "Kort i 3D", // Map in 3D
        "Vis kompas", // Show compass
        "Kort fastgjort mod nord, når panorering af kortet", // Map pinned to north when panning the map
        "Automatisk nattilstand", // Automatic night mode
        "Undgå områder, der kræver KVB2 i NL", // Avoid areas that require KVB2 in NL
        "Undgå områder med lovgivning i NL", // Avoid areas with legislation in NL
        "Ignorer adgangsbegrænsninger", // Ignore access restrictions
        "Ignorer regler uden motor", // Ignore rules without motor
        "Ignorer sportsbegrænsninger", // Ignore sport restrictions
        "Ignorer trafikretningen", // Ignore traffic direction
        "Afstand til bro- og låsevarsler", // Distance to bridge and lock warnings
        "Afstand for cirkel", // Distance for circle
        "Undgå skibslåse", // Avoid locks
        "Kritisk fejl registreret", // A critical error occurred
        "Vil du rapportere dette via e-mail?", // Do you want to report this by e-mail?
        "Send os en e-mail", // Send us an e-mail
        "Denne stil fungerer kun med internet", // This style only works with internet
        "Du har ikke en internetforbindelse", // You do not have an internetconnection
        "Fortsæt alligevel?", // Continue anyway?
        "Farve til cirkel", // Color for circle
        "Tegn kort igen (fjern fliser)", // Redraw map (remove tiles)
        "Kurslinjefarve", // Course line color
        "Rejsetid", // Travel time
        "Send crashrapport", // Upload crash report
        "Foreslå en funktion eller rapporter en fejl", // Suggest a feature or report an error
        "Forslag / fejl", // Suggestion / bug
        "Kære Keelbook-team,", // Dear team,
        "Denne kortstil kan bruges uden en internetforbindelse, men det kan ske de første par gange, at kortet fremstår noget langsommere", // This map style can be used offline, but it may happen the first couple of times that the map appears somewhat slower
        "Enhed til bro- og låsedimensioner", // Unit for bridge- and locksdimensions
        "Enheder", // Units
        "Forklar venligst hvad der er galt her. Hvis du har detaljer, ville det være dejligt!", // Give details of the nature of the problem
        "Tak, problemet er rapporteret og vil blive afhentet!", // Thank you, the problem is reported and will be picked up
        "Zoom ind på det rigtige sted", // Zoom in on the right location
        "Din rapport kunne ikke leveres", // Your report was not delivered
        "Indtast et gyldigt nummer", // Enter a valid number
        "Tip", // Tip
        "Beklager, der gik noget galt, prøv igen senere", // Whoops, something went wrong. Please try again later
        "Kortstyring", // Map management
        "Forny/køb abonnement", // Renew/buy a subscription
        "Købsdato", // Buy date
        "Placeringsdeling", // Position sharing
        "Del din placering og se andre både?", // Share your position and see other boats?
        "Vis AIS-overlay", // Enable AIS overlay
        "Har brug for internetforbindelse", // Needs an internetconnection.
        "Forklaring", // Explanation
        "Dine data er fuldt udslettet", // All your data is now deleted
        "Bemærk, at denne funktion har brug for en internetforbindelse", // Note: this feature requires an internet connection.
        "Tør min placeringshistorik",// Clear my location history
        "Denne funktionalitet leveres af en tredjepart og uden kontrol over Keelbook-appen", // This functionality is provided by a third party and outside control of the app.
        "Hvis du deler din placering, rute forud, destination og ankomsttid, bådens navn, båddimension og kaptajnens navn og telefonnummer, kan andre se din placering i deres app og på hjemmesiden. Det hjælper broovervågere og låseovervågere med at planlægge din passage og kontakte dig. Deling af din placering indebærer, at du er enig i disse vilkår og betingelser.",// Location sharing terms
        "Dit kortabonnement er udløbet. Vil du forny abonnementet?", // Your map subscription has expired. Do you want to renew the subscription?
        "Dit abonnement udløber inden for en uge.", // Your subscription expires in a week.
        "Kortabonnement", // Map subscription
        "Du får en gratis 7-dages prøveperiode til at evaluere appen. Herefter kan du beslutte dig for at købe et kortabonnement gennem Google Play for $ pr. år og bruge de vigtigste funktioner, eller fortsætte med de grundlæggende funktioner gratis.", // Free trial explanation
        "Brug denne båd nu", // Use this boat now
        "Aktiv", // Active
        "Administrer/annuller abonnement", // Manage/cancel subscription
        "Mållinjefarve", // Measure line colour
        "Sæt som mål", // Set as target
        "Fjern målet", // Remove target
        "Som via punkt", // As via point
        "Kortopdateringsfrekvens", // Map update frequency
        "Altid", // Always
        "Ugentlig", // Weekly
        "Månedlige", // Monthly
        "Kvartalsvis", // Quarterly
        "Seneste opdatering", // Latest update
        "Initialisering af kort", // Map initialization
        "Udløbsdato", // expiration date
        "Din prøveperiode er forbi. Køb et kortabonnement.", // your trial period is over.
        "Kan ikke oprette forbindelse til Google, har en internetforbindelse!", // Unable to connect to Google, do you have an internet connection? 
        "Svar", // Reply
        "Mine rapporterede kortproblemer", // My reported map-issues
        "Prøveperiode aktiv. Dage at gå:", // Trial active. Days to go:
        "Brug dybdedata", // Use depth data
        "Rapporteret", // reported
        "I gang", // in progress
        "Løst", // resolved
        "Ryd afgangspunktet", // Clear route origin
        "Tegn skibe med AIS", // Draw ships with AIS
        "Denne funktion fungerer kun, hvis du også deler din placering", // This feature only works if you also share your location
        "Du bruger funktioner, der kræver en internetforbindelse, men der er i øjeblikket ingen forbindelse", // You are using functions that require an internet connection, but there is currently no connection
        "I dette område har du brug for den hollandske licens Klein Vaarbewijs-2 (KVB-2) ud over Klein Vaarbewijs-1 (KVB-1) til din båd", // In this area you need the Dutch Klein Vaarbewijs II (KVB-2) license in addition to the KVB-1 license for your boat
        "På dette område finder den lokale lovgivning \"Rijnvaart Politie-reglement\" (RPR) anvendelse", // Local legislation ‘Rijnvaart Politie-reglement’ (RPR) is applicable in this area
        "På dette område finder den lokale lovgivning \"Scheepvaart-reglement Grensmaas\" (SR-GM) anvendelse", // Local legislation ‘Scheepvaart-reglement Grensmaas’ (SR-GM) is applicable in this area
        "På dette område finder den lokale lovgivning \"Eemsmond / Dollard\" (SR-ED) anvendelse", // Local legislation ‘Eemsmond / Dollard’ (SR-ED) is applicable in this area
        "På dette område finder den lokale lovgivning \"Kanaal Gent-Terneuzen\" (SR-KGT) anvendelse", // Local legislation ‘Kanaal Gent-Terneuzen’ (SR-KGT) is applicable in this area
        "På dette område finder den lokale lovgivning \"Westerschelde\" (SR-WS) anvendelse", // Local legislation ‘Westerschelde’ (SR-WS) is applicable in this area
        "Vis ikon for lovgivning", //Show legislation symbol
        "På dette område er du forpligtet til at lytte til denne radiokanal", //You are obliged to listen to this radio channel in the area
        "Denne radiokanal bruges til bro eller lås", //This radio channel is used for a bridge or lock
        "Dette er den lokale maksimale hastighed i", //This is the local maximum speed in
        "Vis maksimal hastighed", //Show max speed
        "Vis radiokanal", //Show radio channel 
        "Navigationsvisning", //Navigation mode
        "Ingen tilgængelig data", //No data available yet
        "Indtast kode", //Enter code
        "Koden er korrekt", //The code is correct
        "Koden er ikke korrekt", //The code is not correct
        "I Flandern har du brug for en tilladelse \"Waterwegenvergunning\" til din båd. For denne båd koster dette i 1, 7, 31, 90 eller 365 dage:", //In Flanders, you need a permit “Waterwegenvergunning” for your boat. For this boat, this costs for 1, 7, 31, 90 or 365 days:
        "Et online køb er noget billigere end at købe på et checkpoint.", //This is cheaper than purchasing from a checkpoint
        "Tilbagekald gratis version", //Revoke free version
        "Venner", //Friends
        "Tilføj en ven", //add a buddy
        "Vennens skibets navn", //buddy's vessel name
        "Advarselsafstand", //warning distance
        "Forholdsstatus", //buddy status
        "Vis venner i nærheden", //show buddy's nearby?
        "Vis telefonnummer", //show phone number
        "i nærheden", //buddy nearby
        "Ankomster", //arrivals 
        "Vis ankomster i nærheden", //show arrivals nearby?
        "Ankomst", //arrival
        "Følg", //follow 
        "Skjul automatisk ikonlinjen", //hide icon bar automatically
        "Kopier koordinater", //copy coordinates
        "Skjul statuslinje, når du panorerer kortet", //hide status line when panning map
        "Advarselsafstand for vens ankomst", //warning distance for buddy arrivals
        "Nulstil til fabriksindstillinger", //reset to factory settings
        "Energi", //energy
        "Automatisk fornyet", //automatically renewed
        "Ryd alle via punkter", //clear all via points
        "Ryd via punkt", //clear via point
        "Rejseplaner", //trip plans
        "Vis waypoints", //show waypoints
        "Gem som rejseplan", //save as trip plan
        "Opret fra modtaget tekst", //create from received text
        "Modtaget rejseplan", //received trip plan
        "Ingen gyldig rejseplan", //no valid trip plan
        "Ugyldige data", //invalid data
        "Indtast modtaget tekst", //enter received text
        "Søg interessepunkt", //search point of interest
        "Ikke fundet", //not found
        "Camping", //campsite
        "Jernbanestation", //trainstation
        "Kameraappen på moderne telefoner kan også genkende QR-koder.", //modern phone camera's can also see QR codes
        "Du kan bruge en stregkodescanner-app til at importere ved at scanne en QR-kode på andres Keelbook-app", //You can use a barcode scanner app to import by scanning a QR code on another user's app
        "Opret fra QR-kode", //create trip plan from QR code
        "Abonnementsbetalingen blev behandlet med succes", //The subscription payment has been successfully processed
        "QR kode", // QR code
        "Slet installeret kort", // Delete installed map
        "Kortfilstørrelse", // Map files size
        "Ukendt broh\u00f8jde", // Height unknown
        "Eventuelt lave broer", // Bridges possibly too low
        "Hjemmesiden er nu synkroniseret", // The website is now synchronized
        "Denne funktion fungerer kun med et gyldigt abonnement", // This feature only works with a valid subscription
        "Ukendt handling", // Unknown action
        "Ukendt", // Unknown
        "Rejseplan", // Travel itinerary
        "Importer", // Import
        "Waypoints", // Waypoints
        "spor", // track
        "spor", // track
        "Waypoint", //singular Waypoint
        "Vis resterende rejsetid", // show time left of active route
        "Maderat", // Moderate
        "Svag", // Weak
        "Tung", // Heavy
        "Extrem", // Extreme
        "Kaj", // Quay
        "Ignorere forhindringer", // ignore obstacles
        "Planlæg først en rute, og tilføj derefter via punkter", // Plan a route first, and then add via points
        "Friskvandshane", // Fresh- or drinking-Water taps
        "Tankstation (ikke i nærheden af vand)", //category: petrol stations not near water
        "Planlæe denne rute", // Plan this route
        "Uden at have din placering kan appen ikke vise dig på kortet eller følge ruter", // Without your location, the app can't show you on the map or follow routes
        "Du registreres automatisk til passage", // You're automatically registered for transit
        "Tilmeldt i Blue Wave passage", // Registered for passage in Blue Wave
        "Stor stedbeskrivelse på kort", // Show big location descriptions on map
        "Brug din nuværende hastighed som fremtidig nominel hastighed", // Set your current speed as future nominal speed
        "Dette er den lige afstand fra dig til dette punkt", // Direct distance from your location to this point
        "Dette er den resterende rejseafstand til din destination", // Remaining travel distance to your destination
        "Vis tidsplan", // Show timetable
        "Opereret klokken", // Operated at
        "Driftstider ukendt", // Operating hours unknown
        "Brug bro-/slusedriftstider", // Use bridge/lock operating times
        "Afrejsedato/tidspunkt", // Departure date/time
        "Sætte en fremtidig afgang?", // Enter a future departure?
        "Afgang", // Departure
        "Kan vi behandle statistik om, hvordan du bruger Keelbook?", // Can we process statistics on how you use the app?
        "Batteri", // Battery
        "Del brugsstatistikker", // Share usage statistics
        "Deling af placerings- og brugsdata", // Sharing location and usage data
        "Glem alle mine statistikker", // Forget all my statistics
        "Steder med lang ventetid", // Locations with long waiting times
        "Vi kan godt lide at lære, hvordan du bruger Keelbook, så vi kan forbedre appen. Derfor sender vi brugsstatistik til vores server i EU. Dataene deles ikke med nogen tredjepart. Du kan til enhver tid fravælge og anmode om sletning af data. Vi handler i henhold til EU's GDPR-lovgivning.", // We like to learn of how you use the app, that allows us to improve the app. To that end we send usage statistics to our server in the EU. The data is not shared with any third parties. You may at any time opt out and request deletion of data. We act in compliance of EU GDPR legislation.
        "Metrisk", // Metric
        "Britisk-Amerikansk", // British-American
        "Nautisk", // Nautical
        "tilsluttet oplader", // charger connected
        "oplader ikke tilsluttet", // charger not connected
        "Skibsklasse", // Ship class
        "Undgå store søer", // Avoid large lakes
        "Vælg ruteadvarsler", // Choose route warnings
        "Ruten går gennem store søer", // The route passes through large lakes
        "Ruten går gennem store kanaler", // The route passes through large canals
        "Ignorer restriktioner for kommercielle fartøjer", // Ignore restrictions for commercial vessels
        "Det anbefales kraftigt at bruge det seneste officielle kort i dette område", // It is highly recommended to use the latest official map in this area
        "Hjælp", // Help
        "Kortforklaring", // Map explanation
        "Konfigurer hurtigknap", // Configure quick button
        "Større skrifttype", // Bigger font
        "Tryk for at fjerne", // Tap to remove
        "Hurtigknap handlinger", // Quick button actions
        "Vil du indstille hurtigknapperne?", // Do you want to set the quick buttons?
        "Hurtigknap", // Quick button
        "Undgå visse situationer", // Avoid certain situations
        "Ignorer visse regler", // Ignore certain rules
        "Kortstil om natten", // Map style at night
        "Ikke flere stop forude", // No more stops ahead
        "Fast bro", // Fixed bridge
        "Lavt vand", // shallow water
        "Ikke-sejlbart vand", // not navigable water
        "Sejlbart vand", // navigable water
        "Bevægelig bro", // movable bridge
        "Fortøjningsbøje", // mooring buoy
        "Officiel fortøjning", // official mooring
        "Lang bro", // long bridge
        "Separator eller dæmning", // separator or dam
        "Forbudt fortøjning", // prohibited mooring
        "Kabelfærge", // cable ferry
        "Vindmølle", // windmill
        "Strømkabel", // power cable
        "Friskvandshane", // fresh water tap
        "Industriområde", // industrial area
        "Stikkontakt", // power outlet
        "Fairway", // fairway
        "Fortøjningskaj", // mooring quay
        "BPR Navigationsskilte NL", // Navigation signs
        "Kraft", // Force
        "Vægt", // Weight
        "I dette område har du brug for den hollandske Klein Vaarbewijs-1 (KVB-1) til din båd", // Klein Vaarbewijs-1
        "I dette område skal du have en national ICC-licens til din båd", // ICC-licens
        "Ignorer hastighedsbegrænsninger", // Ignore speed limitations
        "I dette område har du brug for den internationale licens BVSP (Rijn Sportpatent)", // BVSP (Rijn Sportpatent)
        "Muskelkraft", // Muscular power
        "Kan plane", // Can plane
        "Skroghastighed", // Hull speed
        "Ingen hjælp tilgængelig", // No help available
        "Ingen", // None
        "Bedøm os!", // Rate us!
        "Maksimal hastighed ignoreret", // Maximum speed ignored
        "Ikke nok batteriopladning", // not enough battery
        "Ikke nok brændstof", // not enough fuel
        "Du er uden for vores kortdækning. Vi skiftede til OpenSeaMap. Ruteplanlægning er ikke mulig.", // Outside map coverage
        "Undgå at sejle i dette område (Trafikadskillelsesordning)", // Avoid sailing in this area (Trafikadskillelsesordning)
        "Du ankommer i en anden tidszone", // You will arrive in other timezone
        "ventetid", // waiting time
        "Dette er den lige afstand fra afgangsstedet til dette punkt", // Direct distance from your starting point to this point
        "Vælg POI-typer", // Pick POIs
        "Ikke til fritidsbåde", // Not for pleasure boats
        "Kun til fritidsbåde", // Pleasure boats only
        "Ingen adgang", // No access
        "Ingen motor tilladt", // No motor allowed
        "Søg interessepunkt langs ruten", // Find POI along route
        "fra ruten", // from route
        "Indsæt som via punkt", // Insert as via point
        "Hvis du har en rute, viser denne den resterende afstand. Uden en rute viser dette afstanden fra dig til markørens placering, mens du udforsker kortet.", // If you have a route, it shows the remaining distance. Without a route, it shows the distance from you to the cursor position while exploring the map.
        "Vendeplads", // Turning circle
        "Vis efter nærhed til rute", // Display POI's closer to route
        "Vis efter ankomsttids", // Display POI's arrived first
        "Ingen advarsler", // No warnings
        "Advarsler", // Warnings
        "I rækkefølge efter ankomsttid", // Sorted by arrival time
        "I rækkefølge efter afstand", // Sorted by distance
        "Kortområde", // Map area
        "Aktivt", // Active
        "Vælg kortområde", // Choose map region
        "Du er ikke i denne region. Blive ved?", // You are not in this region. Continue?
        "Dit område er ikke kortlagt endnu; vælg venligst en ny kortregion", //Your current area doesn't have map data available; please choose another map region.     
        "Administration af abonnementer", //Manage subscriptions
        "Du kan til enhver tid opsige et abonnement ved at vælge Abonnementsstyring og derefter Administrer/annuller abonnement i indstillingsmenuen.", //At any time, you can cancel subscription under Subscription Management, Manage/cancel subscription in the settings menu.
        "Tilføj dette skib som en ven",
        "Fjern ven",
        "Tilføj dette skib som en \"ven\"",
        "Abonnementsforklaring",
        "Stærke strømme",
        "Tidevandsområde",
        "Når du går hurtigt nok, kan du klikke her for at bruge din nuværende hastighed som nominel hastighed", //When you're going fast enough, you can click here to use your current speed as nominal speed
        "Støtte", //Support
        "Dette er et farligt område", //Danger area
        "Dette er en dambrug", //Fish farm
        "Dette er et militært område", //Military area
        "Dette er et beskyttet naturreservat", //Nature reserve
        "Dette er et vandskiområde", //Waterski area
        "Oplysninger om dette område", //Info about this area
        "Dette er et område til jetski", //Jetski area
        "Dette er et område uden indtrængen", //Keep off area
        "Dette er et område med farlige strømme", //Area with dangerous currents
        "Dette er et område med hurtig forsendelse", //Area with fast shipping
        "Dette er et område med ankringsforbud", //Anchoring prohibition area
        "Dette er en vindmøllepark", //Wind farm
        "Dette er et område med motorcykelforbud", //Motorcycle prohibition area
        "Dette er et område i udvikling", //Area under development
        "Dette er et kitesurfing område", //Kite surfing area
        "Dette er et område med visse betingelser; tjekke dette med myndighederne", //Attention area
        "Der er ingen hastighedsbegrænsning her", //There is no speed limit here
        "Skibe i nærheden", // Ships nearby
        "Ting tæt på", // "Things around you"
        "Vis på", // Show on
        "Undgå områder med høj hastighed", // Avoid high speed areas
        "Ruten går gennem et område med høj hastighed", // This route goes through a high speed area
        "Dette område er et højhastighedsområde", // This area is a high speed area
        "Højhastighedsområde", // High speed area
        "Højhastighedsfartøj", // High speed boat
        "Slæbebåd", // Tug boat
        "Lods", // Pilot
        "Passagerfartøj", // Passenger vessel
        "Tankskib", // Tanker
        "Tenderfartøj", // Tender vessel
        "Fiskefartøj", // Fishing vessel
        "Redningsfartøj", // Rescue vessel
        "Fiskeplads", // Fishing spot
        "Ven", // Friend
        "Farligt punkt", // Dangerous location
        "Badeplads", // Swimming area
        "Skift type", // Change type
        "Regnradar", // Rain radar
        "Cape",
        "Capes",
        "strand",
        "lido",
        "swimming",
        "sunbath",
        "lido",
        "bar",
        "restaurant",
        "pubben",
        "kro",
        "bar",
        "diesel",
        "bensin",
        "bensinpump",
        "bensinstation",
        "diesel",
        "prop",
        "aanuit",
        "elektrisk",
        "ladestation", "landstrøm", "förtöja",
        "brygga",
        "marrekrite",
        "kaj",
        "køje",
        "vand",
        "kran",
        "vandtankstation",
        "",
        "",
        "spildevand",
        "gråvand",
        "water dump",
        "dump",
        "",
        "bådrampe", "rampe", "trailerrampe",
        "hældning",
        "",
        "butik", "supermarked", "supermarkets", "shops", "shopping",
        "Det kommer til at regne fra", // It will rain from
        "Regnen vil fortsætte indtil", // The rain will continue until
        "Det forbliver tørt et stykke tid", // It stays dry for a while
        "Den forbliver våd et stykke tid", // It stays wet for a while
        "Unavngivet #",
        "Unavngivet #",
        "Unavngivet #",
        "camping", "campingplads", "telt", "autocamper", "campingvogn",
    };
}
