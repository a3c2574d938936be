package com.FendaZo.Editor.Pip.Camera.Collagemaker.json;

/**
 * A listed entry; Utils.sort orders these ascending by order.
 */
public class Item {
    private final int order;

    public Item(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
