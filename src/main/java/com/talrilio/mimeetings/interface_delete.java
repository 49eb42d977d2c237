/*
 * A callback that is handed the index of an entry to delete.
 */
package com.talrilio.mimeetings;

public interface interface_delete {
    void delete(int index);
}
