package com.obsatro.online.sdk.common.internal;

/**
 * The navigation rule areas a waterway can lie in. The rule-code ones are read from bits 8 to 11
 * of an object's flags (see MarinaRules.decodeRules and hasRule); SEA is the in-sea bit; BPR
 * (the general inland rules) and NONE hold everywhere.
 */
public enum RuleType {
    NONE,
    BPR,
    RPR,
    WS,
    KGT,
    ED,
    GM,
    BVA,
    TZ,
    HIGHSPEED,
    TSS,
    SEA
}
