package app.model;

/**
 * Two string arrays read from the game's JSON (product ids and their server ids).
 */
public class StringArrayBundle {
    public String[] values;
    public String[] names;
}
