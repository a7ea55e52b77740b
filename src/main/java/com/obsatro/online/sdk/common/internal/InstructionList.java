package com.obsatro.online.sdk.common.internal;

/**
 * The instructions of a route (vias, bridges, locks and other points to pass) in the order they
 * are met. As a ZoneList it also finds the instruction closest to a position.
 */
public class InstructionList extends ZoneList {

    public InstructionList() {
        super();
    }

    public InstructionList(BaseList instructions) {
        super(instructions);
    }

    /**
     * How many instructions have the given type.
     */
    public int countType(RouteInstruction.RouteInstructionType type) {
        int count = 0;
        for (Object item : this) {
            if (((RouteInstruction) item).type == type) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Replaces the contents with those of the given list.
     */
    public synchronized InstructionList setAll(BaseList instructions) {
        clear();
        addAll(instructions);
        return this;
    }
}
