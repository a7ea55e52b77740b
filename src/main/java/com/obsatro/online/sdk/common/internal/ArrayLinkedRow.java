/*
 * Stores one equation row's terms as a linked list laid out in three parallel arrays, kept in
 * ascending variable-id order so lookups and merges walk entries in a fixed order. Each node is a
 * slot index: variableIds and values hold the term, nextIndices holds the following slot or -1,
 * and head is the first slot. Removed slots are marked with id -1 and reused by later inserts, and
 * when no slot is free the arrays double in size. Every insert or removal also updates the
 * variable's usageCount and its row membership through addToRow and removeFromRow, so the row and
 * its variables stay in step.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public class ArrayLinkedRow implements EquationRow.Variables {
    protected final VariableCache variables;
    private final EquationRow row;

    /**
     * Number of linked entries; every walk stops after this many steps as well as at -1.
     */
    int size = 0;
    /**
     * Length of the three arrays, doubled together with them on growth.
     */
    private int capacity = 8;
    private Variable constant = null;
    /**
     * Slot to variable id, or -1 once the slot has been freed by removeVariable.
     */
    private int[] variableIds = new int[capacity];
    private int[] nextIndices = new int[capacity];
    private float[] values = new float[capacity];

    /**
     * Coefficients inside (-0.001, 0.001) count as zero in addToVariable.
     */
    private static float EPSILON = 0.001f;
    private int head = -1;
    /**
     * Highest slot handed out by sequential filling; once full is set it instead records the most
     * recently freed slot, which the next insert reuses.
     */
    private int tail = -1;
    /**
     * Set when sequential filling reaches the array end, switching inserts over to reusing freed
     * slots.
     */
    private boolean full = false;

    ArrayLinkedRow(EquationRow caller, VariableCache candidate) {
        this.row = caller;
        variables = candidate;
    }

    /**
     * Walks index steps from head in id order, so the cost grows with index; an index at or past
     * size gives 0.
     */
    @Override
    public float getValueAt(int index) {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            if (count == index) {
                return values[i];
            }
            i = nextIndices[i];
            count++;
        }
        return 0.0f;
    }

    /**
     * Unlinks the variable's entry and returns its coefficient, or 0 when the variable is not in
     * the row. removeFromDefinition decides whether the variable also drops this row from its own
     * membership; usageCount is decremented either way.
     */
    @Override
    public final float removeVariable(Variable variable, boolean removeFromDefinition) {
        if (constant == variable) {
            constant = null;
        }

        if (head == -1) {
            return 0.0F;
        }

        int i = head;
        int previous = -1;
        int count = 0;
        while (i != -1 && count < size) {
            if (variableIds[i] == variable.id) {
                if (i == head) {
                    head = nextIndices[i];
                } else {
                    nextIndices[previous] = nextIndices[i];
                }

                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.usageCount--;
                size--;
                // Marks the slot free so the free-slot scan in putVariable and addToVariable can
                // reuse it.
                variableIds[i] = -1;
                // While full, remember this slot so the next insert takes it without scanning.
                if (full) {
                    tail = i;
                }
                return values[i];
            }
            previous = i;
            i = nextIndices[i];
            count++;
        }
        return 0.0f;
    }

    /**
     * Substitutes row's definition for its subject: reads this row's coefficient c of the subject,
     * removes the subject, then adds c times each term of row. Example: this row holds 2·x and row
     * for x holds 3·y and -1·z, so 6·y and -2·z are added and 2 is returned. If the subject is
     * absent, c is 0 and every addition is skipped by the EPSILON check.
     */
    @Override
    public float addRow(EquationRow row, boolean removeFromDefinition) {
        float value = getValueFor(row.subject);
        removeVariable(row.subject, removeFromDefinition);

        EquationRow.Variables rowValues = row.row;
        int rowSize = rowValues.getSize();
        for (int i = 0; i < rowSize; i++) {
            Variable variable = rowValues.getVariable(i);
            float value2 = rowValues.getValueFor(variable);
            addToVariable(variable, value * value2, removeFromDefinition);
        }
        return value;
    }

    /**
     * Drops this row from the membership of every listed variable, then empties the list; the
     * arrays keep their size and old contents.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final void clear() {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            Variable variable = variables.byId[variableIds[i]];
            if (variable != null) {
                variable.removeFromRow(row);
            }
            i = nextIndices[i];
            count++;
        }

        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Sets a variable's coefficient, replacing any existing one; a value of exactly 0 removes the
     * entry instead.
     */
    @Override
    public final void putVariable(Variable variable, float value) {
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }

        // Empty list: the entry goes into slot 0 as the only node.
        if (head == -1) {
            head = 0;
            values[0] = value;
            variableIds[0] = variable.id;
            nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            size++;

            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }

        // Looks for an existing entry to overwrite; otherwise previous ends as the last node with
        // a smaller id, which is where the new node is linked to keep ascending order.
        int i = head;
        int previous = -1;
        int count = 0;
        while (i != -1 && count < size) {
            if (variableIds[i] == variable.id) {
                values[i] = value;
                return;
            }
            if (variableIds[i] < variable.id) {
                previous = i;
            }
            i = nextIndices[i];
            count++;
        }

        // Picks a slot: normally the one after tail; when full, the remembered freed slot if it is
        // still free, otherwise none yet. Example with capacity 8: after three inserts tail is 2,
        // so the fourth uses slot 3.
        int j = tail + 1;
        if (full) {
            if (variableIds[tail] != -1) {
                j = variableIds.length;
            } else {
                j = tail;
            }
        }
        // No slot from tail but room remains: take the first freed slot found by a linear scan.
        if (j >= variableIds.length && size < variableIds.length) {
            for (int k = 0; k < variableIds.length; k++) {
                if (variableIds[k] == -1) {
                    j = k;
                    break;
                }
            }
        }
        // No free slot at all: double the arrays and use the first new slot, whose index equals
        // the old length.
        if (j >= variableIds.length) {
            j = variableIds.length;
            capacity *= 2;
            full = false;
            tail = j - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[j] = variable.id;
        values[j] = value;

        // Link after previous, or in front of head when the new id is the smallest.
        if (previous != -1) {
            nextIndices[j] = nextIndices[previous];
            nextIndices[previous] = j;
        } else {
            nextIndices[j] = head;
            head = j;
        }
        variable.usageCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }
        // Once all slots are used or tail passes the end, switch to freed-slot reuse and clamp
        // tail to the last index.
        if (size >= variableIds.length) {
            full = true;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public boolean hasVariable(Variable variable) {
        if (head == -1) {
            return false;
        }

        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            if (variableIds[i] == variable.id) {
                return true;
            }
            i = nextIndices[i];
            count++;
        }
        return false;
    }

    /**
     * Variable at the index-th position in id order, looked up through variables.byId; null past
     * the end.
     */
    @Override
    public Variable getVariable(int index) {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            if (count == index) {
                return variables.byId[variableIds[i]];
            }
            i = nextIndices[i];
            count++;
        }
        return null;
    }

    /**
     * Divides every coefficient by amount in place.
     */
    @Override
    public void divideBy(float amount) {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            values[i] = values[i] / amount;
            i = nextIndices[i];
            count++;
        }
    }

    /**
     * Linear search by id; an absent variable gives 0, the same as a term with no contribution.
     */
    @Override
    public final float getValueFor(Variable variable) {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            if (variableIds[i] == variable.id) {
                return values[i];
            }
            i = nextIndices[i];
            count++;
        }
        return 0.0f;
    }

    /**
     * Flips the sign of every coefficient in place.
     */
    @Override
    public void negate() {
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            values[i] *= -1;
            i = nextIndices[i];
            count++;
        }
    }

    /**
     * Adds value to a variable's coefficient, creating the entry if needed. Increments inside
     * (-EPSILON, EPSILON) are ignored, and a sum landing in that band is stored as 0 and unlinked.
     * Example: an existing 0.5 plus -0.4995 gives 0.0005, which becomes 0 and is removed.
     */
    @Override
    public void addToVariable(Variable variable, float value, boolean removeFromDefinition) {
        if (value > -EPSILON && value < EPSILON) {
            return;
        }

        if (head == -1) {
            head = 0;
            values[0] = value;
            variableIds[0] = variable.id;
            nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(row);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }

        int indexOther = head;
        int previous = -1;
        int count = 0;
        while (indexOther != -1 && count < size) {
            if (variableIds[indexOther] == variable.id) {
                float amount = values[indexOther] + value;
                if (amount > -EPSILON && amount < EPSILON) {
                    amount = 0;
                }
                values[indexOther] = amount;
                // A zero sum unlinks the node, updates size and usageCount and, while full,
                // records the slot in tail.
                if (amount == 0) {
                    if (indexOther == head) {
                        head = nextIndices[indexOther];
                    } else {
                        nextIndices[previous] = nextIndices[indexOther];
                    }
                    if (removeFromDefinition) {
                        variable.removeFromRow(row);
                    }
                    if (full) {
                        tail = indexOther;
                    }
                    variable.usageCount--;
                    size--;
                }
                return;
            }
            if (variableIds[indexOther] < variable.id) {
                previous = indexOther;
            }

            indexOther = nextIndices[indexOther];
            count++;
        }
        // Same slot choice and growth as in putVariable.
        int j = tail + 1;
        if (full) {
            if (variableIds[tail] != -1) {
                j = variableIds.length;
            } else {
                j = tail;
            }
        }
        if (j >= variableIds.length && size < variableIds.length) {
            for (int k = 0; k < variableIds.length; k++) {
                if (variableIds[k] == -1) {
                    j = k;
                    break;
                }
            }
        }
        if (j >= variableIds.length) {
            j = variableIds.length;
            capacity *= 2;
            full = false;
            tail = j - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[j] = variable.id;
        values[j] = value;

        if (previous != -1) {
            nextIndices[j] = nextIndices[previous];
            nextIndices[previous] = j;
        } else {
            nextIndices[j] = head;
            head = j;
        }
        variable.usageCount++;
        variable.addToRow(row);
        size++;
        if (!full) {
            tail++;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Renders each entry in id order as " -> value : variable", concatenated.
     */
    public String toString() {
        String result = "";
        int i = head;
        int count = 0;
        while (i != -1 && count < size) {
            result += " -> ";
            result += values[i] + " : ";
            result += variables.byId[variableIds[i]];
            i = nextIndices[i];
            count++;
        }
        return result;
    }
}
