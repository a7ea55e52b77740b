/*
 * Maps a RuleCode to a fixed Dutch description of a waterway traffic sign. One switch returns the
 * matching text, and any constant without a case gets an empty string.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class SignDescriptions {
     /**
      * A null code throws NullPointerException at the switch, because switching on an enum reads
      * its ordinal.
      */
     public static String getDescription(RuleCode code) {


        switch (code) {
            // The A cases are prohibitions, worded with "verboden", covering passage, mooring,
            // anchoring, turning and banned vessel types.
            case A_1: return "Invaart, uitvaart of doorvaart verboden";
            case A_2: return "Voorbijlopen verboden";
            case A_3: return "Voorbijlopen verboden voor samenstellen onderling";
            case A_4: return "Ontmoeten en voorbijlopen verboden";
            case A_4_1: return "Ontmoeten en voorbijlopen samenstellen onderling verboden";
            case A_5: return "Verboden ligplaats in te nemen";
            case A_5_1: return "Verboden ligplaats in te nemen binnen de aangegeven meters";
            case A_6: return "Verboden te ankeren";
            case A_7: return "Verboden af te meren";
            case A_8: return "Verboden te keren";
            case A_9: return "Verboden hinderlijke waterbewegingen te veroorzaken";
            case A_10: return "Verboden buiten de aangegeven begrenzing te varen";
            // The A series jumps from A_10 to A_12 because no A_11 case exists here. Such a
            // constant would return the empty string.
            case A_12: return "Verboden voor motorschepen";
            case A_13: return "Verboden voor kleine schepen";
            case A_14: return "Verboden te waterskiën";
            case A_15: return "Verboden voor zeilschepen";
            case A_16: return "Verboden voor door spierkracht voortbewogen schepen";
            case A_17: return "Verboden voor zeilplanken";
            case A_18: return "Verboden voor snelle motorboten";
            case A_19: return "Verboden boten te water te laten of uit het water te halen";
            case A_20: return "Verboden voor waterscooters";
            case A_21: return "Verboden voor het van of aan boord zetten van auto's";
            // The B cases are obligations, worded with "verplicht". Pairs ending in a and b differ
            // only in port versus starboard side.
            case B_1: return "Verplicht te varen in de richting van de pijl";
            case B_2a: return "Verplicht zich naar de bakboordzijde van het vaarwater te begeven";
            case B_2b: return "Verplicht zich naar de stuurboordzijde van het vaarwater te begeven";
            case B_3a: return "Verplicht zich aan de bakboordzijde van het vaarwater te houden";
            case B_3b: return "Verplicht zich aan de stuurboordzijde van het vaarwater te houden";
            case B_4a: return "Verplicht zich beiden naar de bakboordzijde van het vaarwater te begeven";
            case B_4b: return "Verplicht zich beiden naar de stuurboordzijde van het vaarwater te begeven";
            case B_5: return "Verplicht voor het bord stil te houden";
            // The description names a unit, km/h, but holds no number, so callers must supply the
            // actual speed limit.
            case B_6: return "Verplicht de vaarsnelheid te beperken (km/h)";
            case B_7: return "Verplicht een geluidssein te geven";
            case B_8: return "Verplicht bijzonder op te letten";
            case B_9a: return "Verplicht niet het hoofdvaarwater op te varen, indien daardoor schepen op het hoofdvaarwater worden gehinderd";
            case B_9b: return "Verplichting niet het hoofdvaarwater op te varen of over te steken, indien daardoor schepen op het hoofdvaarwater worden gehinderd";
            // B_11a refers to a specific radio channel, B_11b to the marine radio in general;
            // neither text includes the channel itself.
            case B_11a: return "Verplicht gebruik te maken van de marifoon op dit radiokanaal";
            case B_11b: return "Verplicht gebruik te maken van de marifoon";
            // The BPR_3_25 cases describe day marks of floating vessels. Only a and b explain
            // whether that side is free; c and d are just labels.
            case BPR_3_25_a: return "Het vaarwater is aan die zijde niet vrij";
            case BPR_3_25_b: return "Het vaarwater is aan die zijde vrij, maar u mag geen hinder veroorzaken";
            case BPR_3_25_c: return "Dagteken drijvend vaartuig 3";
            case BPR_3_25_d: return "Dagteken drijvend vaartuig 4";
            // C_1a and C_1b share one text, as do C_2a and C_2b, so a description cannot be mapped
            // back to a single code.
            case C_1a: return "Beperkte waterdiepte";
            case C_1b: return "Beperkte waterdiepte";
            case C_2a: return "Beperkte doorvaarthoogte";
            case C_2b: return "Beperkte doorvaarthoogte";
            case C_3: return "Beperkte breedte van doorvaart of vaarwater";
            case C_4: return "Vaartbeperkingen";
            case C_5: return "Het vaarwater bevindt zich op aangegeven distance van de oever";
            // The D cases are recommendations, worded with "aanbevolen" or "aanbeveling". D_1a and
            // D_1b differ in whether passage from the opposite direction is allowed.
            case D_1a: return "Aanbevolen doorvaartopening, doorvaart uit tegengestelde richting toegestaan";
            case D_1b: return "Aanbevolen doorvaartopening, doorvaart uit tegengestelde richting verboden";
            case D_2a: return "Aanbeveling binnen de aangegeven begrenzing te varen - links";
            case D_2b: return "Aanbeveling binnen de aangegeven begrenzing te varen - rechts";
            case D_3a: return "Aanbevolen vaarrichting";
            // The E cases are permissions and informational indications, such as power lines,
            // weirs, ferries, drinking water and shore power.
            case E_1: return "Invaart, uitvaart of doorvaart toegestaan";
            case E_2: return "Hoogspanningslijn";
            case E_3: return "Stuw";
            case E_4a: return "Niet-vrijvarende pont";
            case E_4b: return "Vrijvarende pont";
            case E_5: return "Toestemming ligplaats te nemen";
            case E_5_3: return "Toestemming ligplaats te nemen met ten hoogste het aangegeven aantal";
            // E_5_4 through E_5_15 split berths by cone count, zero to three. The first four are
            // for pushed convoys, the next four exclude them, and the last four are unrestricted.
            case E_5_4: return "Ligplaatsen voor niet-kegelvoerende duwvaart";
            case E_5_5: return "Ligplaatsen voor duwvaart met één kegel";
            case E_5_6: return "Ligplaatsen voor duwvaart met twee kegels";
            case E_5_7: return "Ligplaatsen voor duwvaart met drie kegels";
            case E_5_8: return "Ligplaatsen voor niet-kegelschepen  geen duwvaart zijnde";
            case E_5_9: return "Ligplaatsen voor schepen met één kegel  geen duwvaart zijnde";
            case E_5_10: return "Ligplaatsen voor schepen met twee kegels  geen duwvaart zijnde";
            case E_5_11: return "Ligplaatsen voor schepen met drie kegels  geen duwvaart zijnde";
            case E_5_12: return "Ligplaatsen voor niet-kegelschepen";
            case E_5_13: return "Ligplaatsen voor schepen met één kegel";
            case E_5_14: return "Ligplaatsen voor schepen met twee kegels";
            case E_5_15: return "Ligplaatsen voor schepen met drie kegels";
            case E_6: return "Toestemming te ankeren";
            case E_6_1: return "Toestemming gebruik te maken van spudpalen aan de zijde van de vaarweg waar het bord is geplaatst";
            case E_7: return "Toestemming af te meren";
            case E_7_1: return "Toestemming te meren voor het van of aan boord zetten van een auto";
            case E_8: return "Plaats om te keren";
            case E_9: return "Aanduiding hoofdvaarwater en nevenvaarwater";
            case E_10: return "Aanduiding nevenvaarwater en hoofdvaarwater";
            // E_11 marks the end of a one-directional prohibition, obligation or restriction; it
            // carries no reference to which one.
            case E_11: return "Einde van een verbod of een gebod geldend voor één richting of einde van een beperking";
            case E_13: return "Drinkwater voor schepen";
            case E_14: return "Telefoon";
            case E_15: return "Motorschepen toegestaan";
            case E_16: return "Kleine schepen toegestaan";
            case E_17: return "Waterskiën toegestaan";
            case E_18: return "Zeilschepen toegestaan";
            case E_19: return "Door spierkracht voortbewogen schepen toegestaan";
            case E_20: return "Zeilplanken toegestaan";
            case E_21: return "Snel varen voor kleine motorschepen toegestaan";
            case E_22: return "Te water laten of uit het water halen toegestaan";
            case E_23: return "Marifoonkanaal voor nautische informatie";
            case E_24: return "Waterscooters toegestaan";
            case E_25: return "Aansluiting voor walstroom beschikbaar";

            // The G_5 cases describe height scales and clearance or depth markings.
            case G_5_1: return "Hoogteschaal";
            case G_5_2: return "Aanduiding onderhoogte";
            case G_5_3: return "Aanduiding diepte";
        }

         // Reached only when no case matched; callers get an empty string rather than null.
         return "";
     }
}
