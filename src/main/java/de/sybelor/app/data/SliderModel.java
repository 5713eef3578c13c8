/*
 * Plain mutable holder for a slider item's title and an int background value, with no parsing
 * annotations or logic.
 */
package de.sybelor.app.data;

public class SliderModel {

    private String itemTitel;

    private int background;


    public String getItemTitel() {
        return itemTitel;
    }

    public void setItemTitel(String itemTitel) {
        this.itemTitel = itemTitel;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
