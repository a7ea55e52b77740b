/*
 * Maps the first three digits of an identifier string to a country, territory or service name. It
 * returns null when the string is too short, when the prefix is not numeric, or when the number is
 * not listed. An eight-digit string that begins with 669 is first widened with a leading 3. The
 * number is then tried against a long chain of equality tests and then a cascade of nested switch
 * statements. The two parts cover disjoint numbers, so each prefix has at most one answer, and the
 * order of the tests never changes a result.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class MidCountryLookup {
    /**
     * A null result comes from three cases: fewer than three characters, a first three characters
     * that Integer.parseInt rejects, or a parsed number that no branch lists. A null argument is
     * not handled: str.length() runs before the try, so it throws NullPointerException to the
     * caller. Characters after the third are never read, except by the length-8 rule. For example,
     * "2011" and "201XYZ" both return Albania.
     */
    @androidx.annotation.Nullable
    public static String getCountryName(String str) {
        // This guard keeps substring(0, 3) from ever failing, so "20" returns null here, before
        // the try.
        if (str.length() < 3) {
            return null;
        }
        // eight-digit ids starting with 669 are read with a leading 3
        if (str.length() == 8 && str.startsWith("669")) {
            // Example: "66912345" becomes "366912345", whose prefix 366 returns United States of
            // America. The nine-digit "669123456" is left alone, and its prefix 669 reaches the
            // Swaziland case in the switch cascade. So do "669" and any other string of three to
            // seven characters starting with 669.
            str = "3" + str;
        }
        try {
            // parseInt accepts a leading sign: "-12345" parses to -12 and "+33..." parses to 33,
            // and since neither number is listed, both end as null. A prefix such as "3A1" throws
            // NumberFormatException, which the catch at the end turns into null.
            int parseInt = Integer.parseInt(str.substring(0, 3));
            // The single-number tests from here through 601 run before the switch cascade, and
            // none of their numbers appears in any switch case. A number added to one part must
            // not also be added to the other, or the copy in this chain would always win.
            if (parseInt == 111) {
                return "Search And Rescue Service";
            }
            if (parseInt == 338) {
                return "United States of America";
            }
            if (parseInt == 339) {
                return "Jamaica";
            }
            // Numbers in the 900s are handled only by these three tests; 971 or 999 match nothing
            // and end as null at the innermost default. The same holds for 0 to 110, 112 to 200
            // and every 800s number.
            if (parseInt == 970) {
                return "Search And Rescue Tranmitter";
            }
            if (parseInt == 972) {
                return "Man Over Board Device";
            }
            if (parseInt == 974) {
                return "Emergency Radio Beacon";
            }
            // The 300s run from 301 to 379, with gaps. Numbers such as 302, 313 or 380 to 400
            // match no test here and no switch case, so they return null.
            if (parseInt == 301) {
                return "Anguilla";
            }
            if (parseInt == 303) {
                return "Alaska";
            }
            // Several numbers share one name. 304 and 305 both give Antigua and Barbuda, and
            // Bahamas is returned for 308 and 309 here and again for 311 two tests later.
            if (parseInt == 304 || parseInt == 305) {
                return "Antigua and Barbuda";
            }
            if (parseInt == 306) {
                return "Netherlands Antilles";
            }
            if (parseInt == 307) {
                return "Aruba";
            }
            if (parseInt == 308 || parseInt == 309) {
                return "Bahamas";
            }
            if (parseInt == 310) {
                return "Bermuda";
            }
            if (parseInt == 311) {
                return "Bahamas";
            }
            if (parseInt == 312) {
                return "Belize";
            }
            if (parseInt == 314) {
                return "Barbados";
            }
            if (parseInt == 316) {
                return "Canada";
            }
            if (parseInt == 319) {
                return "Cayman Islands";
            }
            if (parseInt == 321) {
                return "Costa Rica";
            }
            if (parseInt == 323) {
                return "Cuba";
            }
            if (parseInt == 325) {
                return "Dominica";
            }
            if (parseInt == 327) {
                return "Dominican Republic";
            }
            if (parseInt == 329) {
                return "Guadeloupe";
            }
            if (parseInt == 330) {
                return "Grenada";
            }
            if (parseInt == 331) {
                return "Greenland";
            }
            if (parseInt == 332) {
                return "Guatemala";
            }
            if (parseInt == 334) {
                return "Honduras";
            }
            if (parseInt == 336) {
                return "Haiti";
            }
            if (parseInt == 341) {
                return "Saint Kitts and Nevis";
            }
            if (parseInt == 343) {
                return "Saint Lucia";
            }
            if (parseInt == 345) {
                return "Mexico";
            }
            if (parseInt == 347) {
                return "Martinique";
            }
            if (parseInt == 348) {
                return "Montserrat";
            }
            // United States of America is reached from 338 above and from any of 366 to 369 here.
            // The 669 widening always lands on 366, so every widened string ends in this branch.
            if (parseInt == 366 || parseInt == 367 || parseInt == 368 || parseInt == 369) {
                return "United States of America";
            }
            // Panama covers two separate runs, 370 to 374 here and 351 to 355 below, so 356 and
            // 357 between them fall through to null.
            if (parseInt == 370 || parseInt == 371 || parseInt == 372 || parseInt == 373 || parseInt == 374) {
                return "Panama";
            }
            if (parseInt == 375 || parseInt == 376 || parseInt == 377) {
                return "Saint Vincent and the Grenadines";
            }
            // 350 is tested after 370 to 377 although it is smaller. Each test is an exact
            // equality, so where a test sits in the chain never affects which name is returned.
            if (parseInt == 350) {
                return "Nicaragua";
            }
            if (parseInt == 351 || parseInt == 352 || parseInt == 353 || parseInt == 354 || parseInt == 355) {
                return "Panama";
            }
            if (parseInt == 358) {
                return "Puerto Rico";
            }
            if (parseInt == 359) {
                return "El Salvador";
            }
            if (parseInt == 361) {
                return "Saint Pierre and Miquelon";
            }
            if (parseInt == 362) {
                return "Trinidad and Tobago";
            }
            if (parseInt == 364) {
                return "Turks and Caicos Islands";
            }
            if (parseInt == 378) {
                return "British Virgin Islands";
            }
            if (parseInt == 379) {
                return "United States Virgin Islands";
            }
            // The 400s are decided only in this chain. Gaps such as 402, 404 or 409 go on to the
            // switch cascade, match no case there either, and return null.
            if (parseInt == 401) {
                return "Afghanistan";
            }
            if (parseInt == 403) {
                return "Saudi Arabia ";
            }
            if (parseInt == 405) {
                return "Bangladesh";
            }
            if (parseInt == 408) {
                return "Bahrain ";
            }
            if (parseInt == 410) {
                return "Bhutan ";
            }
            // China is returned for both 412 and 413, and South Korea below for both 440 and 441.
            // 414 and 415 are not listed and return null.
            if (parseInt == 412 || parseInt == 413) {
                return "China";
            }
            if (parseInt == 416) {
                return "Taiwan";
            }
            if (parseInt == 417) {
                return "Sri Lanka";
            }
            if (parseInt == 422) {
                return "Iran";
            }
            if (parseInt == 423) {
                return "Azerbaijan";
            }
            // A branch that returns a string constant still counts as a match: the method returns
            // that constant instead of null, and no later test runs. This holds the same way for
            // 428, 447, 451, 520, 574, 205 and 750.
            if (parseInt == 425) {
                return "";
            }
            if (parseInt == 428) {
                return "";
            }
            if (parseInt == 436) {
                return "Kazakhstan";
            }
            if (parseInt == 437) {
                return "Uzbekistan";
            }
            if (parseInt == 438) {
                return "Jordan";
            }
            if (parseInt == 440 || parseInt == 441) {
                return "South Korea";
            }
            if (parseInt == 443) {
                return "Palestine";
            }
            if (parseInt == 445) {
                return "North Korea";
            }
            if (parseInt == 447) {
                return "";
            }
            if (parseInt == 450) {
                return "Lebanon";
            }
            if (parseInt == 451) {
                return "";
            }
            // 419, 431, 432 and 434 come after 451, out of numeric order. Because they are exact
            // matches, 419 still returns India whatever its position, and 431 or 432 return Japan.
            if (parseInt == 419) {
                return "India";
            }
            if (parseInt == 431 || parseInt == 432) {
                return "Japan";
            }
            if (parseInt == 434) {
                return "Turkmenistan";
            }
            if (parseInt == 453) {
                return "Macao";
            }
            if (parseInt == 455) {
                return "Maldives";
            }
            if (parseInt == 457) {
                return "Mongolia";
            }
            if (parseInt == 459) {
                return "Nepal";
            }
            if (parseInt == 461) {
                return "Oman";
            }
            if (parseInt == 463) {
                return "Pakistan";
            }
            if (parseInt == 466) {
                return "Qatar";
            }
            if (parseInt == 468) {
                return "Syria";
            }
            if (parseInt == 470) {
                return "United Arab Emirates";
            }
            if (parseInt == 473 || parseInt == 475) {
                return "Yemen";
            }
            if (parseInt == 477) {
                return "Hong Kong";
            }
            if (parseInt == 478) {
                return "Bosnia and Herzegovina";
            }
            // The 500s cover 501 to 578 in this chain. Numbers from 579 to 600, and gaps such as
            // 502, 504 or 509, match nothing here or in the switches and return null.
            if (parseInt == 501) {
                return "Adelie Land";
            }
            if (parseInt == 503) {
                return "Australia";
            }
            if (parseInt == 506) {
                return "Myanmar";
            }
            if (parseInt == 508) {
                return "Brunei";
            }
            if (parseInt == 510) {
                return "Micronesia";
            }
            if (parseInt == 511) {
                return "Palau";
            }
            if (parseInt == 512) {
                return "New Zealand";
            }
            if (parseInt == 514 || parseInt == 515) {
                return "Cambodia ";
            }
            if (parseInt == 516) {
                return "Christmas Island";
            }
            if (parseInt == 518) {
                return "Cook Islands";
            }
            if (parseInt == 520) {
                return "";
            }
            if (parseInt == 523) {
                return "Cocos Islands";
            }
            if (parseInt == 525) {
                return "Indonesia";
            }
            if (parseInt == 529) {
                return "Kiribati";
            }
            if (parseInt == 531) {
                return "Laos";
            }
            if (parseInt == 533) {
                return "Malaysia";
            }
            if (parseInt == 536) {
                return "Northern Mariana Islands";
            }
            if (parseInt == 538) {
                return "Marshall Islands";
            }
            if (parseInt == 540) {
                return "New Caledonia";
            }
            if (parseInt == 542) {
                return "Niue";
            }
            if (parseInt == 544) {
                return "Nauru";
            }
            if (parseInt == 546) {
                return "French Polynesia";
            }
            if (parseInt == 548) {
                return "Philippines";
            }
            if (parseInt == 553) {
                return "Papua New Guinea";
            }
            if (parseInt == 555) {
                return "Pitcairn Island";
            }
            if (parseInt == 557) {
                return "Solomon Islands";
            }
            if (parseInt == 559) {
                return "American Samoa";
            }
            if (parseInt == 561) {
                return "Samoa";
            }
            // Singapore is returned for any of 563, 564 and 565; 562 and 566 are not listed and
            // return null.
            if (parseInt == 563 || parseInt == 564 || parseInt == 565) {
                return "Singapore";
            }
            if (parseInt == 567) {
                return "Thailand";
            }
            if (parseInt == 570) {
                return "Tonga ";
            }
            if (parseInt == 572) {
                return "Tuvalu";
            }
            if (parseInt == 574) {
                return "";
            }
            // The order of 577 and 576 within the condition makes no difference; both return
            // Vanuatu.
            if (parseInt == 577 || parseInt == 576) {
                return "Vanuatu";
            }
            if (parseInt == 578) {
                return "Wallis and Futuna Islands";
            }
            // 601 is the only 600s number in this chain; every other 600s number is decided in the
            // switch cascade, starting at 603.
            if (parseInt == 601) {
                return "South Africa";
            }
            // The cascade handles 201–279, 603–679 and 701–775. Each inner switch sits in the
            // default of the one before it, so a number that one level does not match is tried by
            // the next. A number that no level lists reaches the innermost default and returns
            // null. For example, 217 misses the first level (201–216 and 218–220), then misses
            // 224–241, 242–279 and every 600s and 700s level, and returns null.
            switch (parseInt) {
                case 201:
                    return "Albania";
                case 202:
                    return "Andorra";
                case 203:
                    return "Austria";
                case 204:
                    return "Azores";
                case 205:
                    return "";
                case 206:
                    return "Belarus";
                case 207:
                    return "Bulgaria";
                case 208:
                    return "Vatican";
                // 209, 210 and 212 share one return, so all three give Cyprus, while 211 is
                // grouped with 218 for Germany.
                case 209:
                case 210:
                case 212:
                    return "Cyprus";
                case 211:
                case 218:
                    return "Germany";
                case 213:
                    return "Georgia";
                case 214:
                    return "Moldova";
                case 215:
                    return "Malta";
                case 216:
                    return "Armenia";
                // 219 and 220 give Denmark; 221, 222 and 223 appear at no level and return null.
                case 219:
                case 220:
                    return "Denmark";
                default:
                    // Second level, 224 to 241. 229 is missing, so it falls through every deeper
                    // level and returns null. Greece is returned for 237 and again for 239 to 241,
                    // with 238 (Croatia) between them.
                    switch (parseInt) {
                        case 224:
                        case 225:
                            return "Spain";
                        case 226:
                        case 227:
                        case 228:
                            return "France";
                        case 230:
                            return "Finland";
                        case 231:
                            return "Faroe Islands";
                        case 232:
                        case 233:
                        case 234:
                        case 235:
                            return "United Kingdom";
                        case 236:
                            return "Gibraltar";
                        case 237:
                            return "Greece";
                        case 238:
                            return "Croatia";
                        case 239:
                        case 240:
                        case 241:
                            return "Greece";
                        default:
                            // Third level, 242 to 279, without 260, which returns null. Malta is
                            // returned for 248, 249 and 256 here and for 215 in the first level,
                            // so four numbers share that name.
                            switch (parseInt) {
                                case 242:
                                    return "Morocco ";
                                case 243:
                                    return "Hungary";
                                case 244:
                                case 245:
                                case 246:
                                    return "The Netherlands";
                                case 247:
                                    return "Italy";
                                case 248:
                                case 249:
                                    return "Malta";
                                case 250:
                                    return "Ireland";
                                case 251:
                                    return "Iceland";
                                case 252:
                                    return "Liechtenstein";
                                case 253:
                                    return "Luxembourg";
                                case 254:
                                    return "Monaco";
                                case 255:
                                    return "Madeira";
                                case 256:
                                    return "Malta";
                                // 257, 258 and 259 share one return, giving Norway.
                                case 257:
                                case 258:
                                case 259:
                                    return "Norway";
                                case 261:
                                    return "Poland";
                                case 262:
                                    return "Montenegro";
                                case 263:
                                    return "Portugal";
                                case 264:
                                    return "Romania";
                                case 265:
                                case 266:
                                    return "Sweden";
                                case 267:
                                    return "Slovakia";
                                case 268:
                                    return "San Marino";
                                case 269:
                                    return "Switzerland";
                                case 270:
                                    return "Czech Republic";
                                case 271:
                                    return "Turkey";
                                case 272:
                                    return "Ukraine";
                                case 273:
                                    return "Russia";
                                case 274:
                                    return "Macedonia";
                                case 275:
                                    return "Latvia";
                                case 276:
                                    return "Estonia";
                                case 277:
                                    return "Lithuania";
                                case 278:
                                    return "Slovenia";
                                case 279:
                                    return "Serbia";
                                default:
                                    // The first 600s level lists 603 to 619, without 604, 606 and
                                    // 614, which reach the innermost default and return null.
                                    switch (parseInt) {
                                        case 603:
                                            return "Angola";
                                        case 605:
                                            return "Algeria";
                                        case 607:
                                            return "Saint Paul and Amsterdam Islands";
                                        case 608:
                                            return "Ascension Island";
                                        case 609:
                                            return "Burundi";
                                        case 610:
                                            return "Benin";
                                        case 611:
                                            return "Botswana";
                                        case 612:
                                            return "Central African Republic";
                                        case 613:
                                            return "Cameroon";
                                        case 615:
                                            return "Congo";
                                        case 616:
                                            return "Comoros";
                                        case 617:
                                            return "Cape Verde";
                                        case 618:
                                            return "Crozet Archipelago";
                                        case 619:
                                            return "C\u00f4te d'Ivoire";
                                        default:
                                            // This level lists 621 to 637, without 623 and 628.
                                            // Liberia is returned for both 636 and 637, while 620
                                            // and 638 to 641 return null.
                                            switch (parseInt) {
                                                case 621:
                                                    return "Djibouti";
                                                case 622:
                                                    return "Egypt";
                                                case 624:
                                                    return "Ethiopia";
                                                case 625:
                                                    return "Eritrea";
                                                case 626:
                                                    return "Gabon";
                                                case 627:
                                                    return "Ghana";
                                                case 629:
                                                    return "Gambia";
                                                case 630:
                                                    return "Guinea-Bissau";
                                                case 631:
                                                    return "Equatorial Guinea";
                                                case 632:
                                                    return "Guinea";
                                                case 633:
                                                    return "Burkina Faso";
                                                case 634:
                                                    return "Kenya";
                                                case 635:
                                                    return "Kerguelen Islands";
                                                case 636:
                                                case 637:
                                                    return "Liberia";
                                                default:
                                                    // This level lists only 642, 644, 645, 647, 649,
                                                    // 650, 654 to 657 and 659. Any other number from 643
                                                    // to 658 returns null.
                                                    switch (parseInt) {
                                                        case 642:
                                                            return "Libya";
                                                        case 644:
                                                            return "Lesotho ";
                                                        case 645:
                                                            return "Mauritius";
                                                        case 647:
                                                            return "Madagascar";
                                                        case 649:
                                                            return "Mali";
                                                        case 650:
                                                            return "Mozambique";
                                                        case 654:
                                                            return "Mauritania";
                                                        case 655:
                                                            return "Malawi";
                                                        case 656:
                                                            return "Niger";
                                                        case 657:
                                                            return "Nigeria";
                                                        case 659:
                                                            return "Namibia";
                                                        default:
                                                            // This level lists every number from 660 to 672. 669
                                                            // is reached only by a string that was not widened,
                                                            // such as "669" or "669123456".
                                                            switch (parseInt) {
                                                                case 660:
                                                                    return "Reunion";
                                                                case 661:
                                                                    return "Rwanda";
                                                                case 662:
                                                                    return "Sudan";
                                                                case 663:
                                                                    return "Senegal";
                                                                case 664:
                                                                    return "Seychelles";
                                                                case 665:
                                                                    return "Saint Helena";
                                                                case 666:
                                                                    return "Somalia";
                                                                case 667:
                                                                    return "Sierra Leone";
                                                                case 668:
                                                                    return "Sao Tome and Principe";
                                                                case 669:
                                                                    return "Swaziland ";
                                                                case 670:
                                                                    return "Chad";
                                                                case 671:
                                                                    return "Togo";
                                                                case 672:
                                                                    return "Tunisia";
                                                                default:
                                                                    // This level lists 674 to 679, and Tanzania is
                                                                    // returned for both 674 and 677. 673 falls past this
                                                                    // level and returns null.
                                                                    switch (parseInt) {
                                                                        case 674:
                                                                            return "Tanzania";
                                                                        case 675:
                                                                            return "Uganda";
                                                                        case 676:
                                                                            return "Democratic Republic of the Congo";
                                                                        case 677:
                                                                            return "Tanzania";
                                                                        case 678:
                                                                            return "Zambia";
                                                                        case 679:
                                                                            return "Zimbabwe";
                                                                        default:
                                                                            // The 700s levels list only 701, 710, 720 and every
                                                                            // fifth number from 725 to 775. A number such as
                                                                            // 705, 721 or 780 returns null.
                                                                            switch (parseInt) {
                                                                                case 701:
                                                                                    return "Argentina";
                                                                                case 710:
                                                                                    return "Brazil";
                                                                                case 720:
                                                                                    return "Bolivia";
                                                                                default:
                                                                                    switch (parseInt) {
                                                                                        case 725:
                                                                                            return "Chile";
                                                                                        case 730:
                                                                                            return "Colombia";
                                                                                        case 735:
                                                                                            return "Ecuador";
                                                                                        case 740:
                                                                                            return "Falkland Islands";
                                                                                        case 745:
                                                                                            return "Guiana";
                                                                                        case 750:
                                                                                            return "";
                                                                                        default:
                                                                                            // The last listed level: 755 to 775 in steps of
                                                                                            // five. Anything unmatched here has missed every
                                                                                            // earlier test.
                                                                                            switch (parseInt) {
                                                                                                case 755:
                                                                                                    return "Paraguay";
                                                                                                case 760:
                                                                                                    return "Peru";
                                                                                                case 765:
                                                                                                    return "Suriname";
                                                                                                case 770:
                                                                                                    return "Uruguay";
                                                                                                case 775:
                                                                                                    return "Venezuela";
                                                                                                // This is the only path on which a successfully
                                                                                                // parsed number yields null. Every unlisted number
                                                                                                // ends here, including negative ones such as -12
                                                                                                // from "-12345".
                                                                                                default:
                                                                                                    return null;
                                                                                            }
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
            }
        } catch (Exception e) {
            // Only parseInt can throw inside the try, because the length guard and the widening
            // keep substring in range. For example, "AB1" and "3 1" both return null through this
            // catch.
            return null;
        }
    }
}
