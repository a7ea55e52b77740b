package com.obsatro.online.sdk.common.internal;

/**
 * What the main menu offers in this installation: a custom menu title and support contact (as a
 * rental or club build sets them) and which parts of the app are open. The values come from the
 * app's config file (navkid.cfg, NavigationSession.configStore). A key that is not there leaves
 * the part open, so a plain installation offers everything and has no custom title or contact.
 * <p>
 * Keys: menutitle, supportcontact (text); owner, itineraries, boats, singleboat, friends,
 * settings, mapissues, suggestions, about (true/false).
 */
public class MenuPermissions {
    private final ConfigFile config;
    private final NavigationSession session;

    public MenuPermissions(ConfigFile config, NavigationSession session) {
        this.config = config;
        this.session = session;
    }

    /**
     * The title of the main menu, or null for the standard one.
     */
    public String getMenuTitle() {
        return config.getString("menutitle", null);
    }

    /**
     * The phone number of the support desk, or null when there is none.
     */
    public String getSupportContact() {
        return config.getString("supportcontact", null);
    }

    /**
     * A map subscription that was bought and has not expired. The config file has no say in it.
     */
    public boolean hasActiveSubscription() {
        MapSubscriptionManager subscriptions = session.subscriptionManager;
        return subscriptions != null && subscriptions.isSubscribed();
    }

    /**
     * The user may change, rename, share and delete favourites.
     */
    public boolean isOwner() {
        return config.getBoolean("owner", true);
    }

    public boolean hasItineraries() {
        return config.getBoolean("itineraries", true);
    }

    public boolean hasBoatSupport() {
        return config.getBoolean("boats", true);
    }

    /**
     * Only the current boat is offered, not the list of boats.
     */
    public boolean hasSingleBoatOnly() {
        return config.getBoolean("singleboat", false);
    }

    public boolean hasFriends() {
        return config.getBoolean("friends", true);
    }

    public boolean hasSettings() {
        return config.getBoolean("settings", true);
    }

    public boolean hasMapIssues() {
        return config.getBoolean("mapissues", true);
    }

    public boolean hasSuggestions() {
        return config.getBoolean("suggestions", true);
    }

    public boolean hasAbout() {
        return config.getBoolean("about", true);
    }
}
