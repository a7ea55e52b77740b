/*
 * Supplies French text by position: one string array whose index is the key, so the order of
 * entries is the only link between a caller's index and its word or sentence. The array opens with
 * a few map words, weekdays and months, then lists map feature names in the singular and then in
 * the plural. After that come units, compass abbreviations, menu, dialog and warning texts, and,
 * near the end, keyword groups for point-of-interest searches. Some texts appear at more than one
 * index, such as "pays" for both country and countries and the sixteen compass abbreviations given
 * twice in different orders.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * The class is abstract, so it is never created directly, and the table below is static, so
 * subclasses and classes in this package can read it without any instance. Only the table is shown
 * here. Nothing in it depends on a locale setting or on the device: the same French strings are
 * loaded whenever the class is loaded. Callers that want another language need a different table,
 * because this one is fixed at compile time.
 */
public abstract class FrenchStringTable {
    protected static final String[] frenchStrings = new String[] {
            "carte",//map
            "pays",//country
            "couverture",//coverage
            "Pont",//bridge and bridges
            "ponts",
            "lundi",//monday
            "mardi",//tuesday
            "mercredi",//wednesday
            "jeudi",//thursday
            "vendredi",//friday
            "samedi",//saturday
            "dimanche",//sunday
            "Janvier",//January
            "Février",//February
            "Mars",//March
            "Avril",//April
            "Mai",//May
            "Juin",//June
            "Juillet",//July
            "Août",//August
            "Septembre",//September
            "Octobre",//October
            "Novembre",//November
            "Décembre",//December
            "mer",
            "aéroport",//Airport
            "bâtiment",//Building
            "piste",//Runway
            "aqueduc",//Aqueduct
            "frontière",//boundary
            "bateau",//boat
            "canal",
            "plan d'eau",//Reservoir
            "dépassant canoë",
            "ville",
            "passage dangereux",//dangerous Road and warning sign
            "bac",//Ferries
            "port",//harbor
            "Industrie",//Industry
            "île",//island
            "embarcadère",//wharf
            "Écluse",//lock
            "municipalité",//Township
            "parc",//park
            "province",//province
            "chemin de fer",//Railway
            "rampe de bateau",//rampe
            "chemin",//Road
            "séparateur",//divider
            "zone speciale",//Special Area
            "état",//State
            "tunnel",//tunnel
            "point",//point
            "zone",//zone
            "PDI",//POI
            "MapCode",//map code
            "banc de sable",
            "rapide",//rapid
            "zone de séparation du trafic",//traffic separation zone
            "mers",//sea
            "aeroports",//Plural airports
            "bâtiments",//plural building
            "pistes",//plural runways
            "aquaducts",//plural aqueducts
            "frontières",//plural Borders
            "canaux",//plural channels

            "plans d’eau",//plural lakes
            "dépassants canoë",
            "cité",//city
            "pays",//plural countries
            "bacs",//plural ferries
            "ports",//plural ports
            "industrie",
            "îles",//plural islands
            "embarcadères",
            "écluses",
            "municipalités",
            "parcs",
            "provinces",
            "chemins de fer",//Railway
            "rampes de bateau",//plural ramps
            "chemins",//road plural
            "séparateurs",//separator plural
            "zones speciales",//special zone plural
            "états",//state, country plural
            "tunnels",//tunnel plural


            "points",//point plural
            "zones",//zone plural
            "PDIs",//POI plural
            "bancs de sable",
            "rapides",//rapid plural
            "zones de séparation du trafic",//Traffic separation zone plural
            "passages dangereux",//dangerous road plural
            "bateaux",

            "Tirant",//draft
            "Largeur",//width
            "monde",
            "château",
            "haut-fond",
            "spot de plongée sous-marine",
            "marina",
            "lac",//lake
            "phare",//lighthouse
            "déversement d'eaux grises",//Grey Water Discharge
            "décharge des eaux de cale",//Bilge Water Dumping
            "couchette",//Berth
            "jetée pour kayaks",//kayak jetty
            "couchette pour échafaudage",//Scaffolding berth
            "ancrage",
            "éolienne",//Windmill
            "pylône électrique",//Power lines
            "moulin",//mill
            "point d'eau",//Water tap
            "gare",//Train Station
            "camping",//Camping site

            "plage",//Beach for swimming
            "magasin",//Shops
            "restaurant",
            "station d'essence",//petrol station
            "station de charge",//charging station
            "bouée",//Buoy
            "rocher sous-marin",//under water rock
            "Pont le plus bas",
            "Passage le plus étroit",
            "Point le moins profond",

            "se trouve à",//is at
            "dans",//in
            "de",//from
            "ou",//or
            "longeur",//length
            "mph",//miles per hour
            "téléphone",//telephone number
            //Compass directions, abbreviated
            "N",
            "NNE",
            "NE",
            "ENE",
            "E",
            "ESE",
            "SE",
            "SSE",
            "S",
            "SSO",
            "SO",
            "OSO",
            "O",
            "ONO",
            "NO",
            "NNO",

            "durée",//duration
            "km/h",
            "km",
            "cv",
            "m",
            "ft",
            "du quotidien",
            "jours ouvrables",//working days
            "VHF",
            "nd",
            "Chercher",//search
            "immobile",//static
            "vers",//to
            "tonnes",
            "Flandre",//Flanders

            "Route",
            "planification",
            "Vitesse",
            "temps",
            "distance",
            "lieu",//place
            "type",
            "Hauteur",
            "Voie navigable",
            "maintenant",

            "minute",//for a single minute
            "minutes",
            "secondes",
            "heure",
            "heures",
            "jours fériés",
            "jamais",
            "jours fériés",
            "fin de semaine",
            "LA",
            "LO",
            "P",
            "Largeur",//width
            "hier",//yesterday
            "Départ",
            "obstruction",
            "obstructions",
            "liter",
            "H",
            "quelques minutes",//few minutes
            "il y a # minutes",//# minutes ago
            "Destination",
            "temps",//time
            "point de rosé",//Dewpoint
            "vent",//wind
            "il y a # jours",
            "il y a une heure",
            "il y a # heures",
            "juste maintenant",
            "litre/heure",//liter per hour
            "Bateau",//boat
            "favori",//favorite
            "Français",
            "Bateau à cabine",//Cruising Yacht
            "Bateau console",//Outboard Motor and Day Sailer
            "Canoë",
            "Waverly | Planificateur de Bateau & Carte Nautique",
            "Voiture",//car
            "Planifier",//Plan
            "Envoyer itinéraire à Keelo",
            "Signaler une erreur de carte",
            "Un problème est survenu",//There was a problem
            "Éviter des ponts fermés",//Route Avoiding Closed Bridges
            "Éviter des mers",//Avoiding Seas Route
            "Éviter des eaux libres",//Avoiding Open Waters Route
            "Merci beaucoup",//Thank you very much
            "Plus d'informations peuvent être trouvées ici",//more information can be found here
            "Récupérer bateau Keelo",
            "Télécharger",//Download
            "Aucun route trouvé",//No Routes Found
            "Cette démo utilise les",
            "Waypoint",
            "Supprimer route",//Remove route
            "Éviter des obstacles",//Avoid obstacle
            "Évitez des grandes canaux",//Avoid large waterways
            "Navire cargo",//Cargo Ships
            "Yacht",
            "Planificateur d'itinéraire",
            "Carte nautique",
            "Navigation",
            "Consommation de carburant",//Fuel Consumption
            "Utiliser l'emplacement",
            //Report map error
            "Quel est le problème ici? Veuillez nous dire exactement et donner des détails si possible",
            "Industrie",
            "Bienvenu",
            //short dialog
            "Êtes-vous sûr de vouloir quitter?",
            "Quitter Keelo",
            "Paramètres",

            "En attente de GPS",
            "Suis le GPS",
            "Utilisez cet endroit",
            "Comme destination",
            "Comme favori",
            "Comme",
            "Partager",
            //vessel settings
            "Mes bateaux",//my vessels
            "Nom du bateau",//boat name
            "Largeur",//Beam
            "Longueur",
            "Brouillon",//Draught
            "Hauteur minimale (sans mât)",//Minimum Air Height
            "Hauteur maximale (avec mât)",//Maximum Air Height
            "Enregistrer",//save
            "Patientez s'il-vous-plait",
            "Téléchargement de la carte",//Map Loading
            "Permission nécessaire",
            "Nom du bateau",
            "OK",
            "Type de bateau",
            "Bateau ouvert",
            "Port d'attache",
            "L'app sera fermée",
            "Nouveau",
            "Nom",
            "Info",
            "Favoris",
            "Bateaux",
            "Signaler une erreur",
            "Menu principal",
            "Changer de bateau",
            "Paramètres de planification",
            "Vue de la carte",
            "Langue",
            "Politique de confidentialité",
            "Version",
            "Licenses",
            //safety text
            "Sécurité",
            "Ce logiciel, ainsi que le contenu des données et des cartes, est conçu pour vous aider dans votre cheminement. Il ne vise pas à remplacer les instruments juridiques ou professionnels. Vous restez responsable de la conduite de votre bateau. Waverly n'assume aucune responsabilité pour les dommages résultant de l'utilisation de ce logiciel ou de ce contenu.",
            "Naviguer à la maison",//navigate home
            "Itinéraire alternatif",//altRoute
            "Arrêts sur le parcours",//onRouteStops
            "Comme départ",
            "Signaler une erreur de carte ici",//Report a mapping issue here

            "Aller vers...",
            "Localisation actuelle",
            "Téléchargement de la carte",
            "Vous devez mettre à jour l'application avant de pouvoir télécharger les mises à jour de carte.",
            "Cette application a besoin d'accéder au GPS",//GPS absent dialog
            //map update dialog
            "Il y a une mise à jour pour votre carte. Voulez-vous le télécharger maintenant?",//Do you wish to download it now?
            "La carte doit être téléchargée, veuillez vous assurer que vous disposez d'une connexion Internet appropriée pour cela.",
            "Réessayez",
            "Début",//start
            "Plus tard",//later
            "Prêt",//ready
            "Il y a une mise à jour pour votre carte",
            "Veuillez télécharger votre carte Keelo",
            "Vous avez déjà la dernière mise à jour de carte",//You already have the latest map update
            "Vérification de votre carte",
            "Votre carte doit être téléchargée mais il n'y a pas de connexion Internet",//download map, but no internet
            "Il n'y a pas de connexion Internet pour vérifier les mises à jour sur votre carte",
            "Téléchargement",
            "Mon Bateau",
            "Style de carte pendant la journée",
            //Navigation
            "Départ",
            "Emplacement sans nom",
            "Route d'",
            "Arrivé",
            "Distance de voyage",
            "Erreur",
            "Il n'était pas possible de trouver un itinéraire. Cela peut être dû à la couverture de la carte, aux dimensions de votre bateau ou de vos ponts et écluses.",
            "Avertissement",
            "L'heure d'arrivée a considérablement changé. S'il vous plaît vérifier les ponts ou les serrures dans votre itinéraire à venir.",

            "Re-planifier",
            "Inverser la route",
            "Trouver un itinéraire alternatif",
            "Afficher tout l'itinéraire",//Show Full Route
            "Supprimer l'itinéraire alternatif",//Remove Alternative Route
            "La destination n'a pas pu être entièrement atteinte. S'il vous plaît vérifier l'itinéraire.",
            "Pas d'arrêts sur le parcours",
            "Arrêts sur le parcours",
            "Hauteur de dégagement",

            "Écluse",
            "Nécessite un permis local",
            "Nécessite une réservation préalable",
            "Êtes-vous sûr?",//AreYouSure
            "Supprimer",//Remove
            "Pas de port d'attache défini",
            "S'il vous plaît d'abord créer une maison à partir de l'écran de la carte",

            "Utilisez à nouveau le GPS",
            "Montrer sur la carte",
            "Oui",//yes and no
            "Non",
            "Renommer",//rename
            //cancel
            "Annuler",
            "Annonce",
            "Appeler",//call
            "Veuillez allumer le GPS",
            "Info",
            "N",
            "S",
            "O",
            "E",
            "NO",
            "NE",
            "SE",
            "SO",
            "SSO",
            "SSE",
            "NNO",
            "NNE",
            "ONO",
            "OSO",
            "ESE",
            "ENE",
            "Route démo",
            "Arrêt route demo",
            "Éditer",//Edit
            //Settings
            "Vitesse nominale",//Normal speed
            "Vitesse maximum",//Maximum Speed
            "Type de carburant",//Fuel Type
            "Vent",//Wind
            "Essence",//Petrol
            "Électrique",//Electric
            "Consommation",//Consumption
            "Choisissez un bateau pour votre voyage",//Please select a boat for your voyage

            "Arrêt",//stop
            "Itinéraire créé par Keelo App",
            "Vous arriverez au jour",
            "Vous arriverez dans le noir",
            "L'itinéraire passe par des zones où les moteurs ne sont pas autorisés",
            "L'itinéraire passe par des zones que vous n'êtes pas autorisé à entrer",
            "L'itinéraire passe par des zones où votre bateau n'est pas autorisé",
            "La route passe par des zones où vous allez à contre-courant",
            "La route traverse en partie une mer",
            "La route passe par des zones nécessitant une licence \"Klein Vaarbewijs II\"",
            "Avertissements en route",
            "Canoë dans un énorme écluse est dangereux",
            "Soleil se couche à",
            "Soleil se lève à",
            "Il n'y a pas d'avertissement pour votre itinéraire",
            "Votre abonnement a expiré",
            "Votre abonnement a expiré. Certaines fonctionnalités seront déverrouillées une fois que vous aurez acheté le nouvel abonnement.",
            "Version de la carte",
            //map version
            "Version",
            "Pas de connexion internet, essayez-vous plus tard",
            "Rappel sur la sécurité",
            "Orientation de l'écran",
            "Carte suit votre direction",
            "Pas encore implémenté",
            "Paramètres système",
            "Avec quel bateau?",
            "Portrait",
            "Paysage",
            "Ligne de cours",
            "Allumé",
            "Éteint",
            "Re-planifier automatiquement",
            "Skipper expérimenté",
            "Skipper",
            "Vous avez la licence néerlandaise",
            "A radio marine",
            "Carte en 3D",
            "Montrer boussole",
            "Carte fixée au nord lors du déplacement de la carte",
            "Mode nuit automatique",
            "Évitez les zones nécessitant KVB2 à NL",
            "Évitez les zones avec la législation en NL",
            "Ignorer les restrictions d'accès",
            "Ignorer l'interdiction moteur",
            "Ignorer les restrictions d'entrée au sport",
            "Ignorer la direction du trafic",
            "Distance pour les alertes de pont ou écluses",
            "Distance pour cercle",
            "Éviter des écluses",
           "Erreur critique détectée",
           "Voulez-vous signaler ceci par email?",
           "Envoyez-nous un e-mail",
           "Ce style ne fonctionne qu'avec Internet",
           "Vous n'avez pas de connexion internet",
           "Continuer quand même?",
           "Couleur pour cercle",
           "Re-dessiner la carte (supprimer les tuiles)",
           "Couleur de ligne de cours",
           "Temps de voyage",
           "Envoyer un rapport d'incident d'application",
           "Proposer fonctionnalité ou signaler erreur",
           "Suggestion/erreur",
           "Chèr Team Keelo,",
           "Ce style de carte peut être utilisé sans connexion Internet, mais il peut arriver que la carte apparaisse un peu plus lentement les premières fois.",
           "Unité pour dimensions  des pont et dimensions et écluses",
           "Unités de mesure",
           "S'il vous plaît expliquer ce qui ne va pas ici. Si vous avez des détails, ce serait génial!",
           "Merci, le problème a été signalé et sera récupéré!",
           "Veuillez zoomer au bon endroit",
           "Votre rapport n'a pas pu être envoyé",
           "S'il vous plaît fournir une valeur valide",
           "Tip",
           "Désolé, une erreur s'est produite. Veuillez réessayer ultérieurement.",
           "Gestion de la carte",
           "Renouveler/acheter abonnement",
           "Date d'achat",
           "Partage de localisation",
           "Partagez votre position et voyez d'autres bateaux?",
           "Afficher la superposition AIS",
           "Avec connexion internet",
           "Explication",
           "Vos données ont été complètement effacées",
           "Veuillez noter que cette fonctionnalité nécessite une connexion Internet",
           "Effacer mon historique de localisation",
           "Cette fonctionnalité est fournie par un tiers et échappe au contrôle de l'application Keelo.",
           "Si vous partagez votre position, l'itinéraire à venir, la destination et l'heure d'arrivée, le nom du bateau, les dimensions du bateau et nom et le numéro de téléphone du capitaine, d'autres personnes peuvent voir votre position dans leur application et sur le site Web. Il aide les gardiens des ponts et des écluses à planifier votre passage et à vous contacter. Partager votre position implique que vous acceptez ces termes et conditions.",//location sharing explanation
           "Votre abonnement à la carte a expiré. Voulez-vous renouveler l'abonnement?",//map subscription expired
           "Votre abonnement expirera dans une semaine.",
           "Abonnement carte",//Map subscription
           "Vous bénéficierez d'une période d'essai gratuite de 7 jours pour évaluer l'application. Après cela, vous pouvez décider d'acheter un abonnement cartographique via Google Play pour $ par an et d'utiliser les fonctionnalités principales, ou de continuer avec les fonctionnalités de base gratuitement.",
           "Utilisez ce bateau",
           "Actif",
           "Gérer/annuler l'abonnement",//manage subscription
           "Couleur de trait cible", //target line color
           "Définir comme cible",//set target
            "Supprimer la cible",
            "Comme une point d'étape",
            "Fréquence de mise à jour",
            "Toujours",
            "Hebdomadaire",
            "Mensuelle",
            "Trimestrielle",
            "Dernière mise à jour",
            "Initialisation de la carte",
            "Date d'expiration",//Map expires
            "Votre période d'essai est terminée. S'il vous plaît acheter un abonnement de carte.",
            "Impossible d'établir une connexion avec Google, veuillez vous connecter à Internet!",
            "Réponse",
            "Mes problèmes de carte signalés",
            "Période d'essai active. Jours restants:",
            "Utiliser données profondeur",
            "Signalé",
            "En cours",
            "Résolu",
            "Supprimer le point de départ",
            "Dessiner des navires avec AIS",
            "Cela ne fonctionne que si vous partagez également votre position",
            "Vous utilisez des fonctionnalités qui nécessitent une connexion Internet, mais il n'y a actuellement aucune connexion",
            "Dans cette zone, vous avez besoin de la licence néerlandaise Klein Vaarbewijs-2 (KVB-2) en plus de Klein Vaarbewijs-1 (KVB-1) pour votre bateau",
            "Dans ce domaine, la législation locale \"Règlement de police pour la navigation du Rhin\" (RPR) s'applique",
            "Dans ce domaine, la législation locale \"Scheepvaart-reglement Grensmaas\" (SR-GM) s'applique",
            "Dans ce domaine, la législation locale \"Eemsmond/Dollard\" (SR-ED) s'applique",
            "Dans ce domaine, la législation locale \"Kanaal Gent-Terneuzen\" (SR-KGT) s'applique",
            "Dans ce domaine, la législation locale \"Kanaal Gent-Terneuzen\" (SR-KGT) s'applique",
            "Montrer l'icône de la législation",
            "Dans cette zone, vous êtes obligé d'écouter ce canal radio",
            "Ce canal radio est utilisé pour le pont ou l'écluse",
            "Il s'agit de la vitesse maximale locale en",
            "Afficher la vitesse maximale",
            "Afficher la chaîne radio marine",
            "Vue de navigation",
            "Pas de données disponibles",
            "Entrer le code",
            "Code est correct",
            "Code n'est pas correct",
            "En Flandre, vous avez besoin d'un permis \"Waterwegenvergunning\" pour votre bateau. Pour ce bateau, cela coûtera 1, 7, 31, 90 ou 365 jours:",
            "Un achat en ligne est un peu moins cher qu'un achat à un point de contrôle." ,
            "Révoquer la version gratuite",
            "Amis",
            "Ajouter un ami",
            "Nom du bateau de l'ami",
            "Distance d'avertissement",
            "Type d'ami",
            "Afficher des amis à proximité",
            "Afficher numéro de téléphone",
            "près",
            "Arrivées",
            "Afficher arrivées à proximité",
            "Arrivée",
            "Suivre",
            "Masquer automatiquement la barre d'icônes",
            "Copier les coordonnées",
            "Masquer la barre d'état pendant le glissement de la carte",
            "Distance d'avertissement pour les arrivées ami",
            "Rétablir les paramètres d'usine",//factory settings
            "Énergie",
            "Renouvelé automatiquement",
            "Supprimer toutes les étapes",
            "Supprimer étape",
            "Itinéraires",
            "Afficher les waypoints",
            "Enregistrer comme itinéraire",
            "Créer à partir du texte reçu",
            "Itinéraire reçu",
            "Itinéraire invalide",//Invalid Route
            "Données invalides",
            "Entrez le texte reçu",//Enter received text
            "Rechercher un point d'intérêt",
            "Rien trouvé ici",//"Nothing Found here!";
            "Camping",
            "Gare",
            "L'application appareil photo sur les téléphones modernes peut également reconnaître les codes QR.",
            "Vous pouvez utiliser une application de lecture de codes-barres pour importer en scannant un code QR sur l'application Keelo d'autres personnes",
            "Créer à partir du QR-code",
            "Le paiement de l'abonnement a été traité avec succès",
            "QR code",
            "Supprimer la carte installée",
            "Taille du fichier carte",
            "Hauteur de pont inconnue",
            "Ponts éventuellement bas",
            "Le site Web est maintenant synchronisé",
            "Cette fonctionnalité ne fonctionne qu'avec un abonnement valide",
            "Action inconnue",
            "Sans nom",
            "Itinéraire",//YourRoute
            "Importez", //Import
            "Waypoints", //Waypoints
            "Pistes",
            "Piste",
            "Waypoint",
            "Afficher temps de trajet restant",
            "Modéré",
            "Léger",
            "Lourd",
            "Extrême",
            "Couchette",
            "Ignorer des obstructions",
            "Veuillez d'abord planifier un itinéraire, puis ajouter des points de passage",
            "Robinet d'eau douce",
            "Station-service (pas près de l'eau)",
            "Planifier cet itinéraire",
            "Sans avoir votre position, l'application ne peut pas vous montrer sur la carte ni suivre les itinéraires",
            "Vous êtes automatiquement inscrit au passage",
            "Signé pour le passage Blue Wave",
            "Grande description du lieu sur la carte",
            "Utiliser votre vitesse actuelle comme vitesse nominale future",
            "C'est la distance directe entre vous et ce point",
            "C'est la distance restante pour se rendre à votre destination",
            "Afficher le calendrier",
            "Opéré à",
            "Horaires inconnus",
            "Utiliser les heures d'ouverture du pont/écluse",
            "Date/heure de départ",
            "Définir un futur départ\u00a0?",
            "Départ",
            "Pouvons-nous traiter des statistiques sur la façon dont vous utilisez Keelo\u00a0?",
            "Batterie",
            "Partager les statistiques d'utilisation",
            "Partage des données de localisation et d'utilisation",
            "Oublie toutes mes statistiques",
            "Emplacements avec un long temps d'attente",
            "Nous aimons savoir comment vous utilisez Keelo afin que nous puissions améliorer l'application. Par conséquent, nous envoyons des statistiques d'utilisation à notre serveur dans l'UE. Les données ne sont partagées avec aucun tiers. Vous pouvez vous désinscrire et demander la suppression des données à tout moment. Nous agissons conformément à la législation européenne GDPR.",
            "Métriques",
            "Britanniques/Américaines",
            "Nautiques",
            "connecté au chargeur",
            "non connecté au chargeur",
            "Classe de navire",
            "Évitez les grands lacs",
            "Sélectionnez les avertissements en route",
            "Le parcours traverse de grands lacs",
            "La route passe par de grands canaux",
            "Ignorer les restrictions pour les navires commerciaux",
            "Il est fortement conseillé d'utiliser la dernière carte officielle de cette zone",
            "Aide",
            "Légende",
            "Configurer le bouton rapide",
            "Police plus grande",
            "Appuyez pour supprimer",
            "Actions pour le bouton rapide",
            "Souhaitez-vous définir les éléments du bouton rapide\u00a0?",
            "Bouton rapide",
            "Eviter certaines situations",
            "Ignorer certaines règles",
            "Style de carte pendant la nuit",
            "Plus d'arrêts devant",//more stops ahead
            "Pont fixe", //fixed bridge
            "Eau profonde",//deep water
            "Eau non navigable",//non sailable water
            "Eau navigable",
            "Pont mobile",//mobile bridge
            "Bouée d'amarrage",//mooring buoy
            "Amarrage officiel",//official mooring
            "Pont long",//long bridge
            "Séparateur ou barrage",//separator dam
            "Mouillage interdit",//anchoring forbidden
            "Bac à câble",//cable ferry
            "Éolienne",//Wind turbine
            "Ligne électrique",//Power line
            "Robinet d'eau douce",//fresh water tap
            "Zone industrielle",//industrial area
            "Prise de courant", //Power outlet
            "Fairway",
            "Quai d'amarrage",//dock mooring
            "BPR Panneaux de navigation NL",
            "Puissance",
            "Poids",
            "Dans cette zone, vous avez besoin de la licence néerlandaise Klein Vaarbewijs-1 (KVB-1) pour votre bateau",
            "Dans ce domaine, vous avez besoin d'une licence nationale ICC pour votre bateau",
            "Ignorer les restrictions de vitesse",//Ignore Speed Restrictions
            "Dans ce domaine, vous avez besoin de la licence internationale BVSP (Rijn Sportpatent)",
            "Force musculaire",
            "Peut aller planer",
            "Vitesse de coque",
            "Aucune aide disponible",
            "Aucun",
            "Évaluez nous!",
            "Vitesse maximale ignorée",//speed override
            "Pas assez de charge de la batterie",//not enough battery
            "Pas assez de carburant",//not enough fuel
            "Vous êtes en dehors de notre couverture cartographique. Nous sommes passés à OpenSeaMap. La planification d'itinéraire n'est pas possible.",//you are outside the map coverage
            "Eviter de naviguer dans cette zone (Dispositif de Séparation du Trafic)",
            "Vous arrivez dans un fuseau horaire différent",
            "temps d'attente",
            "C'est la distance en ligne droite du point de départ à ce point",
            "Sélectionnez types de POI",
            "Pas pour les bateaux de loisirs",
            "Uniquement pour les bateaux de plaisance",
            "Pas d'accès",
            "Aucun moteur autorisé",
            "Rechercher point d'intérêt le long de l'itinéraire",
            "du parcours",
            "Insérer comme point d'étape",//Insert as waypoint
            "Si vous avez un itinéraire, la distance restante s'affiche. Sans itinéraire, cela affiche la distance entre vous et l'emplacement du curseur lors de l'exploration de la carte.",
            "Trou d'enroulement",
            "Afficher par proximité de l'itinéraire",
            "Afficher par heure d'arrivée",
            "Aucun avertissement",
            "Avertissements",
            "Par ordre d'heure d'arrivée",
            "Par ordre de distance",
            "Région de la carte",
            "Active",
            "Sélectionnez région de la carte",
            "Vous n'êtes pas dans cette région. Voulez-vous quand même continuer\u00a0?",
            "Votre zone n'est pas encore cartographiée; veuillez sélectionner une nouvelle région de la carte",//this area not mapped
            "Gestion des abonnements",
            "Vous pouvez annuler un abonnement à tout moment en sélectionnant Gestion des abonnements, puis Gérer/annuler l'abonnement dans le menu des paramètres.",//you can cancel subscription
            "Ajouter ce navire comme ami",
            "Supprimer ami", //remove friend
            "Ajouter ce navire comme \"ami\"",
            "Explication de l'abonnement",
            "Courants forts",//strong currents
            "Zone de marée",//tidal area
            "Une fois que vous êtes allé assez vite, vous pouvez cliquer ici pour utiliser votre vitesse actuelle comme vitesse nominale",
            "Soutien",//assistance
            "C'est une zone dangereuse",
            "C'est une ferme piscicole",
            "C'est une zone militaire",
            "C'est une réserve naturelle protégée",
            "Ceci est un domaine de ski nautique",
            "Informations sur ce domaine",
            "Ceci est une zone pour les jet skis",
            "Ceci est une zone interdite à toute personne",
            "C'est une zone avec des courants dangereux",
            "C'est une zone pour les bateaux à moteur rapides",
            "C'est une zone avec une interdiction de mouillage",
            "C'est un parc éolien",
            "C'est une zone avec une interdiction de moto",
            "C'est un domaine en développement",
            "C'est une zone de kitesurf",
            "Il s'agit d'un domaine soumis à certaines conditions\u00a0; vérifiez cela auprès des autorités",
            "Il n'y a pas de limite de vitesse ici",
            "Navires à proximité",//nearby ships
            "Choses à proximité",
            "Afficher sur",
            "Évitez les zones à grande vitesse",
            "L'itinéraire traverse une zone à grande vitesse",
            "Cette zone est une zone à grande vitesse",
            "Zone à grande vitesse",
            "Navire rapide",
            "Remorqueur",
            "Pilote",
            "Navire à passagers",
            "Pétrolier",
            "Annexe",
            "Bateau de pêche",
            "Bateau de sauvetage",
            "Lieu de pêche",
            "Ami",
            "Point dangereux",
            "Lieu de baignade",
            "Changer de type",
            "Radar de pluie",
            "Cape",
            "Capes",
            //search keywords for point-of-interest categories
            "plage",
            "lido",
            "swimming",
            "sunbath",
            "lido",
            "auberge",
            "restaurant",
            "cafe",
            "bar",
            "trrace",
            "diesel",
            "benzine",
            "essence",
            "pompe",
            "diesel",
            "elektrique",
            "aanuit",
            "charger",
            "électricité",
            "alimentation",
            "couchette",
            "marrekrite",
            "quai",
            "jetée",
            "pier",
            "aqua",
            "eau",
            "robinet",
            "point d'eau",
            "",
            "eaux usées",
            "égout",
            "décharge d'eaux grises",
            "dump",
            "",
            "rampe",
            "rampe de mise",
            "rampe de remorque",
            "pente",
            "",
            "magasin",
            "supermarché",
            "boutique",
            "shops",
            "shopping",
            "Il pleuvra à partir de",//It will rain from
            "La pluie continuera jusqu'à",//rain continues until
            "Il restera sec pendant un moment",//it will stay dry for a while
            "Il va continuer à pleuvoir pendant un moment",//it will keep raining for a while
            "# sans nom",
            "# sans nom",
            "# sans nom",
            "camping",
            "tente",
            "caravane",
            "emplacement de camping",
             ""
};

}
