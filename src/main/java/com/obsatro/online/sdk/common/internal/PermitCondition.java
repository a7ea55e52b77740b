/*
 * A NamedItem named "PermitCondition" that holds its own copy of a list of conditions. Equality
 * depends only on the list contents, and matches reports whether the list is non-empty.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class PermitCondition extends NamedItem {

    public final List conditions = new ArrayList();

    public PermitCondition(List conditions) {
        super("PermitCondition");
        // Copies the elements, so later changes to the argument list do not affect this instance;
        // a null argument throws.
        this.conditions.addAll(conditions);
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof PermitCondition)) {
            return false;
        } else {
            PermitCondition other = (PermitCondition)o;

            // Compares elements in order through List.equals; the name is not compared.
            if (!this.conditions.equals(other.conditions)) {
                return false;
            } else {
                return true;
            }
        }

    }

    @Override
    public boolean matches(){
        return !conditions.isEmpty();
    }
}
