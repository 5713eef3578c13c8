package de.sybelor.app.conversation;

/**
 * One entry of the conversation menu: an HTML title, an icon resource and the action it stands for.
 */
public class ConversationMenuModel {

    private String title;
    private Integer icon;
    private MenuMethods menuMethod;

    public ConversationMenuModel(String title, int icon, MenuMethods menuMethod) {
        this.title = title;
        this.icon = icon;
        this.menuMethod = menuMethod;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIcon() {
        return icon;
    }

    public MenuMethods getMenuMethod() {
        return menuMethod;
    }

    public enum MenuMethods {
        MARK_AS_READ,
        DELETE_CONVERSATION,
        SHOPPINGCART_REMOVE,
        CANCEL
    }
}
