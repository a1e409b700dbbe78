package com.dalralix.coreutils.observable;

/**
 * One change of an observable list: the element added at, or removed from, an index.
 */
public class ObservableListChange<T> {
    public enum OPERATION {
        ADD,
        REMOVE
    }

    private final OPERATION operation;
    private final int index;
    private final T element;

    public ObservableListChange(OPERATION operation, int index, T element) {
        this.operation = operation;
        this.index = index;
        this.element = element;
    }

    public OPERATION getOperation() {
        return operation;
    }

    public int getIndex() {
        return index;
    }

    public T getElement() {
        return element;
    }
}
