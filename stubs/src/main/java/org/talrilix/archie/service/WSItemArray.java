/*
 * Stand-in for the item array wrappers of the generated web-service client: a list call of the
 * local ReviewManager answers with one of these, and its callers read the items from it.
 */
package org.talrilix.archie.service;

import java.util.ArrayList;
import java.util.List;

public class WSItemArray<T> {

    private List<T> item = new ArrayList<T>();

    public List<T> getItem() {
        return item;
    }
}
