package drawing;

import android.graphics.Path;

/**
 * One stroke: its path with the colour, width in pixels and style it is drawn with.
 */
public class BrushSettings extends Path {
    private int color;
    private float size;
    private String style;

    public BrushSettings(int color, float size, String style) {
        this.color = color;
        this.size = size;
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public float getStrokeWidth() {
        return size;
    }

    public String getStyle() {
        return style;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
