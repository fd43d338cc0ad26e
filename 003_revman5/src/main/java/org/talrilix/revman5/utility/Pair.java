package org.talrilix.revman5.utility;

/**
 * This class represents a pair of two objects.
 * 
 */
public class Pair<T1, T2> {

    /** The first object of the pair. */
    protected T1 object1;

    /** The second object of the pair. */
    protected T2 object2;

    /**
     * Creates a pair.
     * 
     * @param object1 the first object
     * @param object2 the second object
     */
    public Pair(T1 object1, T2 object2) {
        // Both objects are stored as given, and either may be null. The fields are protected, so
        // subclasses may replace them.
        this.object1 = object1;
        this.object2 = object2;
    }

    /**
     * Returns the first object of this pair.
     * 
     * @return the first object
     */
    public T1 getObject1() {
        return object1;
    }

    /**
     * Returns the second object of this pair.
     * 
     * @return the second object
     */
    public T2 getObject2() {
        return object2;
    }
}
