package models;

/**
 * The invite details from share.php as the invite screen shows them: title (the user's code),
 * description, the share text and link, and an error message when the server sent one.
 */
public class ShareInfo {
    public String title;
    public String description;
    public String status;
    public String link;
    public String shareMessage;
    public String errorMessage;
}
