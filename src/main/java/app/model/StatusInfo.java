package app.model;

/**
 * The game's invite JSON: the message to copy and share.
 */
public class StatusInfo {
    public String message;
}
