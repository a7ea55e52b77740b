/*
 * Turns a sign rule code into a short English description of what that sign means. The single
 * static method checks its own table of codes first and returns at once on a match. Any code with
 * no case of its own is passed on unchanged to SignDescriptions.getDescription. So for the codes
 * listed here, this table takes precedence over that general lookup. The class has no fields, so
 * calls share no state and can be made in any order.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Declared abstract and given only a static member, so it cannot be instantiated directly and
 * callers use describeSign through the class name.
 */
public abstract class SignDescriptions2 {

	/**
	 * Every listed case returns a non-empty literal, so a null result can only come from the
	 * general lookup for an unlisted code. A null code makes the enum switch throw a
	 * NullPointerException before any case is tried.
	 */
	public static String describeSign(RuleCode code) {

		// Each matching case returns immediately, so the order of the cases does not change any
		// result. Only codes without a case reach the default branch and then the fallback after
		// the switch.
		switch (code) {
			case A_1:
				return "Entry, exit or passage forbidden";
			case A_2:
				return "Passing forbidden";
			case A_3:
				return "Passing forbidden for compositions";
			case A_4:
				return "Approaching and passing forbidden";
			case A_4_1:
				return "Approaching and passing for compositions";
			case A_5:
				return "Forbidden to moor";
			case A_5_1:
				return "Forbidden to moor within de indicated range";
			case A_6:
				return "Forbidden to anchor";
			// A_7 returns the same text as A_5, so a description alone does not say which of the
			// two codes produced it.
			case A_7:
				return "Forbidden to moor";
			case A_8:
				return "Forbidden to turn";
			case A_9:
				return "Forbidden to produce troublesome wake";
			case A_10:
				return "Forbidden to leave the indicated area";
			case A_12:
				return "Forbidden for motor vessels";
			case A_13:
				return "Forbidden for small eships";
			case A_14:
				return "Forbidden for waterskiing";
			case A_15:
				return "Forbidden for sailing ships";
			case A_16:
				return "Forbidden for manually powered boats";
			case A_17:
				return "Forbidden for surf boards";
			case A_18:
				return "Forbidden for speedboats";
			case A_19:
				return "Forbidden use the ranp";
			case A_20:
				return "Forbidden for waterscooters";
			case A_21:
				return "Forbidden for hoisting cars";
			case B_1:
				return "Obligation to move in the direction of the arrow";
			case B_2a:
				return "Obligation to move to the port side of the canal";
			case B_2b:
				return "Obligation to move to the starboard side of the canal";
			case B_3a:
				return "Obligation to stay at the port side of the canal";
			case B_3b:
				return "Obligation to stay at the starboard side of the canal";
			case B_4a:
				return "Obligation o both move to the port side of the canal";
			case B_4b:
				return "Obligation to both move to the starboard side of the canal";
			case B_5:
				return "Obligation to stop before the sign";
			case B_6:
				return "Obligation to limiti the speed (km/h)";
			case B_7:
				return "Obligation to use the horn for attention";
			case B_8:
				return "Obligation to pay extra attention";
			case B_9a:
				return "Obligation to enter the primary fairway safely without obstruction traffic";
			case B_9b:
				return "Obligation to cross the primary fairway safely without obstruction traffic";
			case B_11a:
				return "Obligation to use the VHF radio on this channel";
			case B_11b:
				return "Obligation to use the VHF radio";
			case BPR_3_25_a:
				return "The canal is occupied on that side";
			case BPR_3_25_b:
				return "The canal is free on this side, but you cannot cause any hindrance";
			case BPR_3_25_c:
				return "Day sign floating vessel 3";
			case BPR_3_25_d:
				return "Day sign floating vessel 4";
			// C_1a and C_1b fall through to one shared return, so both variants get the same text.
			case C_1a:
			case C_1b:
				return "Limited depth";
			// For example, describeSign(C_2b) falls through to this shared return and yields
			// "Limited clearance" without ever consulting the general lookup.
			case C_2a:
			case C_2b:
				return "Limited clearance";
			case C_3:
				return "Limited width of canal";
			case C_4:
				return "Traffic limitations";
			case C_5:
				return "The fairway is located at the indicated distance to the shore";
			case D_1a:
				return "Suggested passway, traffic from other direction allowed";
			case D_1b:
				return "Suggested passway, traffic from other direction forbidden";
			case D_2a:
				return "Suggestion to stay within de indicated range - left";
			case D_2b:
				return "Suggestion to stay within the indicated range - right";
			case D_3a:
				return "Suggested direction of travel";
			case E_1:
				return "Entrance, exit and passage allowed";
			case E_2:
				return "Power line";
			case E_3:
				return "Weir";
			case E_4a:
				return "Cable ferry";
			case E_4b:
				return "Ferry";
			case E_5:
				return "Permission to moor";
			// The number itself is not part of the code, so the text only says that a number is
			// given and does not state it.
			case E_5_3:
				return "Permission to moor with at most the given number";
			case E_5_4:
				return "Mooring for push compositions, not indicating diamonds";
			case E_5_5:
				return "Mooring for push compositions with one diamond";
			case E_5_6:
				return "Mooring for push compositions with two diamonds";
			case E_5_7:
				return "Mooring for push compositions with three diamonds";
			case E_5_8:
				return "Mooring for ships, not being push compositions without diamonds";
			case E_5_9:
				return "Mooring for ships with one diamond, not being push compositions";
			case E_5_10:
				return "Mooring for ships with two diamonds, not being push compositions";
			case E_5_11:
				return "Mooring for ships with three diamonds, not being push compositions";
			case E_5_12:
				return "Mooring for ships, not being push compositions";
			case E_5_13:
				return "Mooring for ships with one diamond";
			case E_5_14:
				return "Mooring for ships with two diamonds";
			case E_5_15:
				return "Mooring for ships with three diamonds";
			case E_6:
				return "Permission to anchor";
			case E_6_1:
				return "Permission to use mooring poles on the side of the fairway where the sign is placed";
			// E_7 repeats the text of E_5, so callers that need to tell these two signs apart must
			// keep the code as well as the text.
			case E_7:
				return "Permission to moor";
			case E_7_1:
				return "Permission to moor to hoist a car";
			case E_8:
				return "Turning bay";
			case E_9:
				return "Indication primary fairway and secondary fairway";
			case E_10:
				return "Indication secondary fairway and primary fairway";
			case E_11:
				return "End of a previous commandment or prohibition for one direction or end of a previous restriction";
			case E_13:
				return "Fresh water for ships";
			case E_14:
				return "Telephone";
			case E_15:
				return "Motor vessels allowed";
			case E_16:
				return "Small ships allowed";
			case E_17:
				return "Waterskiing allowed";
			case E_18:
				return "Sailing allowed";
			case E_19:
				return "Manually powered boats allowed";
			case E_20:
				return "Windsurfing allowed";
			case E_21:
				return "Small speedboats allowed";
			case E_22:
				return "Ramp usage allowed";
			case E_23:
				return "Radio channel for nautical information";
			case E_24:
				return "Waterscooters allowed";
			case E_25:
				return "Shore power available";
			case G_5_1:
				return "Clearance";
			case G_5_2:
				return "Indication low height";
			case G_5_3:
				return "Indication depth";
			// Breaking out of the switch instead of returning here is what lets the statement
			// after the switch supply the text for every code without its own case.
			default:
				break;
		}

		// Signs not covered here are described by the general lookup
		return SignDescriptions.getDescription(code);
	}
}
