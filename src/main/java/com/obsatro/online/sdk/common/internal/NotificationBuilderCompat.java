/*
 * Turns a NotificationCompat.BuilderParams into a platform Notification. The constructor copies
 * the template Notification and the params into a Notification.Builder, gating newer settings on
 * Build.VERSION.SDK_INT through small static forwarder classes. build() lets the params' style
 * adjust the builder, builds, and swaps in the style's content, big and heads-up views when it
 * supplies them. Below API 26, buildNotification emulates group alert behavior by clearing sound
 * and vibration on the built notification, using the groupAlertBehavior field the constructor
 * sets.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.LocusId;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NotificationBuilderCompat implements NotificationBuilderProvider {
    private final List actions;
    private final NotificationCompat.BuilderParams builderParams;
    private final Notification.Builder builder;
    private final Context context;
    private RemoteViews bigContentView;
    /**
     * Local extras, seeded from the params' extras and given the car-extension copy built in the
     * constructor.
     */
    private final Bundle extras;
    /**
     * Group alert mode that buildNotification applies itself below API 26. It is copied from the
     * params, then overwritten with 1 or 2 for silent notifications.
     */
    private int groupAlertBehavior;
    private RemoteViews headsUpContentView;
    private RemoteViews contentView;

    /**
     * Copies settings in a fixed order: template fields, params fields, actions, grouping, people,
     * car extensions, custom views, then API-gated settings. The silent block runs last, so its
     * cleared sound and vibration win over anything set earlier.
     */
    NotificationBuilderCompat(NotificationCompat.BuilderParams builderParams) {
        actions = new ArrayList();
        extras = new Bundle();
        this.builderParams = builderParams;
        context = builderParams.context;
        // From API 26 the builder is created with the channel ID.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = ChannelApi26.create(context, builderParams.channelId);
        } else {
            builder = new Notification.Builder(builderParams.context);
        }

        final Notification notification = builderParams.notification;
        // Maps template flag bits to builder toggles: 2 to ongoing, 8 to only-alert-once, 16 to
        // auto-cancel, and 0x80 to the full-screen intent's second argument.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, builderParams.tickerText).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0).setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults).setContentTitle(builderParams.contentTitle).setContentText(builderParams.contentText).setContentInfo(builderParams.contentInfo).setContentIntent(builderParams.contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(builderParams.fullScreenIntent, (notification.flags & 0x80) != 0).setNumber(builderParams.number).setProgress(builderParams.progress, builderParams.progressMax, builderParams.progressIndeterminate);
        final IconCompat largeIcon2 = builderParams.largeIcon;
        // A null large icon is passed on as null rather than converted.
        IconApi.setLargeIcon(builder, (largeIcon2 == null) ? null : largeIcon2.toIcon(context));

        builder.setSubText(builderParams.subText).setUsesChronometer(builderParams.usesChronometer).setPriority(builderParams.priority);
        // Each action is converted and added in list order through addAction.
        final Iterator<NotificationCompat.Action> iterator = builderParams.actions.iterator();
        NotificationCompat.Action action;
        while (iterator.hasNext()) {
            action = iterator.next();
            this.addAction(action);
        }
        // A null params bundle leaves the local extras empty.
        if (builderParams.extras != null) {
            extras.putAll(builderParams.extras);
        }

        final int sdkInt = Build.VERSION.SDK_INT;
        contentView = builderParams.contentView;
        bigContentView = builderParams.bigContentView;
        builder.setShowWhen(builderParams.showWhen);

        ActionApi.setLocalOnly(builder, builderParams.localOnly);
        ActionApi.setGroup(builder, builderParams.group);
        ActionApi.setSortKey(builder, builderParams.sortKey);
        ActionApi.setGroupSummary(builder, builderParams.groupSummary);
        groupAlertBehavior = builderParams.groupAlertBehavior;
        BuilderApi.setCategory(builder, builderParams.category);
        BuilderApi.setColor(builder, builderParams.color);
        BuilderApi.setVisibility(builder, builderParams.visibility);
        BuilderApi.setPublicVersion(builder, builderParams.publicVersion);
        BuilderApi.setSound(builder, notification.sound, notification.audioAttributes);
        final List<String> list;
        // Below API 28 the people list is a copy of persons merged with the string list; from 28
        // on only the string list is used here. A null or empty list adds nobody.
        if (sdkInt < 28) {
            list = mergeLists(copyList(builderParams.persons), builderParams.people);
        } else {
            list = builderParams.people;
        }
        final Iterator<String> iterator2;
        String s;
        if (list != null && !list.isEmpty()) {
            iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                s = iterator2.next();
                BuilderApi.addPerson(builder, s);
            }
        }

        headsUpContentView = builderParams.headsUpContentView;
        // Invisible actions are stored under keys "0", "1", and so on in list order; three actions
        // give 0, 1 and 2. The existing car bundle is reused or created, copied before the new
        // entry, and both get the same invisible_actions bundle. The original is written back into
        // the params' extras and the copy into the local extras.
        if (builderParams.invisibleActions.size() > 0) {
            Bundle bundle7 = builderParams.getExtrasBundle().getBundle("android.car.EXTENSIONS");
            if (bundle7 == null) {
                bundle7 = new Bundle();
            }
            final Bundle bundle8 = new Bundle(bundle7);
            final Bundle bundle9 = new Bundle();
            int i = 0;
            while (i < builderParams.invisibleActions.size()) {
                bundle9.putBundle(Integer.toString(i), ActionExtras.toBundle((NotificationCompat.Action) builderParams.invisibleActions.get(i)));
                ++i;
            }
            bundle7.putBundle("invisible_actions", bundle9);
            bundle8.putBundle("invisible_actions", bundle9);
            builderParams.getExtrasBundle().putBundle("android.car.EXTENSIONS", bundle7);
            extras.putBundle("android.car.EXTENSIONS", bundle8);
        }
        int sdkInt2 = Build.VERSION.SDK_INT;
        // setSmallIcon2 casts this value to Icon, so any other type throws ClassCastException.
        final Object object2 = builderParams.smallIcon;
        if (object2 != null) {
            IconApi.setSmallIcon2(builder, object2);
        }
        builder.setExtras(builderParams.extras);
        RemoteViewsApi.setRemoteInputHistory(builder, builderParams.remoteInputHistory);
        // Null custom views are skipped rather than set.
        final RemoteViews contentView = builderParams.contentView;
        if (contentView != null) {
            RemoteViewsApi.setCustomContentView(builder, contentView);
        }
        final RemoteViews bigContentView = builderParams.bigContentView;
        if (bigContentView != null) {
            RemoteViewsApi.setCustomBigContentView(builder, bigContentView);
        }
        final RemoteViews headsUpContentView = builderParams.headsUpContentView;
        if (headsUpContentView != null) {
            RemoteViewsApi.setCustomHeadsUpContentView(builder, headsUpContentView);
        }
        if (sdkInt2 >= 26) {
            ChannelApi26.setBadgeIconType(builder, builderParams.badgeIconType);
            ChannelApi26.setSettingsText(builder, builderParams.settingsText);
            ChannelApi26.setShortcutId(builder, builderParams.shortcutId);
            ChannelApi26.setTimeoutAfter(builder, builderParams.timeoutAfter);
            ChannelApi26.setGroupAlertBehavior(builder, builderParams.groupAlertBehavior);
            // Colorized is set only when colorizedSet is true; otherwise the platform default
            // stays.
            if (builderParams.colorizedSet) {
                ChannelApi26.setColorized(builder, builderParams.colorized);
            }
            // With a non-empty channel ID, the sound, defaults, lights and vibration set earlier
            // are cleared, since on API 26 and up the channel supplies them.
            if (!TextUtils.isEmpty(builderParams.channelId)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkInt2 >= 28) {
            final Iterator iterator3 = builderParams.persons.iterator();
            // A non-empty person list is not supported here.
            if (iterator3.hasNext()) {
                ActivityUtils.validate(iterator3.next());
                throw null;
            }
        }
        if (sdkInt2 >= 29) {
            BubbleApi.setAllowSystemGeneratedContextualActions(builder, builderParams.allowSystemGeneratedContextualActions);
            BubbleApi.setBubbleMetadata(builder, NotificationCompat.BubbleMetadata.toPlatform(null));
        }
        if (sdkInt2 >= 31) {
            final int foregroundServiceBehavior = builderParams.foregroundServiceBehavior;
            // Zero leaves the platform default; only a nonzero value is applied.
            if (foregroundServiceBehavior != 0) {
                ForegroundApi.setForegroundServiceBehavior(builder, foregroundServiceBehavior);
            }
        }
        // For silent notifications the behavior is chosen so that this notification is the one
        // that does not alert: 2 for a group summary, 1 for a child. Sound, vibration and the two
        // lowest defaults bits are cleared, e.g. defaults 7 becomes 4. The defaults change is
        // written into the params' template Notification itself.
        if (builderParams.silent) {
            if (this.builderParams.groupSummary) {
                groupAlertBehavior = 2;
            } else {
                groupAlertBehavior = 1;
            }
            builder.setVibrate(null);
            builder.setSound(null);
            notification.defaults &= 0xFFFFFFFC;
            builder.setDefaults(notification.defaults);
            if (sdkInt2 >= 26) {
                // An empty group is replaced by "silent", so the notification belongs to a group
                // for the behavior set next.
                if (TextUtils.isEmpty(this.builderParams.group)) {
                    ActionApi.setGroup(this.builder, "silent");
                }
                ChannelApi26.setGroupAlertBehavior(this.builder, this.groupAlertBehavior);
            }
        }
    }

    /**
     * Converts one compat action: icon (null allowed), title and intent, then its remote inputs,
     * then an extras copy. The copy records allowGeneratedReplies, semantic action and
     * showsUserInterface under support keys, alongside whichever platform setters the API level
     * offers. The built action is appended to the builder.
     */
    private void addAction(final NotificationCompat.Action action) {
        final IconCompat icon = action.getIcon();
        final android.graphics.drawable.Icon icon2;
        if (icon != null) {
            icon2 = icon.toIcon();
        } else {
            icon2 = null;
        }
        final android.app.Notification.Action.Builder actionBuilder = IconApi.createAction(icon2, action.getTitle(), action.getActionIntent());
        if (action.getRemoteInputs() != null) {
            for (final RemoteInput remoteInput : RemoteInputs.toRemoteInputs(action.getRemoteInputs())) {
                ActionApi.addRemoteInput(actionBuilder, remoteInput);
            }
        }

        Bundle bundle;
        if (action.getExtras() != null) {
            // Copied so the puts below do not change the action's own extras bundle.
            bundle = new Bundle(action.getExtras());
        } else {
            bundle = new Bundle();
        }
        bundle.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        final int sdkInt = Build.VERSION.SDK_INT;

        RemoteViewsApi.setAllowGeneratedReplies(actionBuilder, action.getAllowGeneratedReplies());
        bundle.putInt("android.support.action.semanticAction", action.getSemanticAction());
        if (sdkInt >= 28) {
            PersonApi.setSemanticAction(actionBuilder, action.getSemanticAction());
        }
        if (sdkInt >= 29) {
            BubbleApi.setContextual(actionBuilder, action.isContextual());
        }
        if (sdkInt >= 31) {
            ForegroundApi.setAuthenticationRequired(actionBuilder, action.isAuthenticationRequired());
        }
        bundle.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
        ActionApi.addExtras(actionBuilder, bundle);
        ActionApi.addAction(this.builder, ActionApi.build(actionBuilder));
    }

    /**
     * If either list is null, the other is returned as the same instance, so two nulls give null.
     * Otherwise the first list, then the second, are added to a MergedList sized for both and
     * returned as a new ArrayList.
     */
    private static List mergeLists(final List list, final List list2) {
        if (list == null) {
            return list2;
        }
        if (list2 == null) {
            return list;
        }
        final MergedList o = new MergedList(list.size() + list2.size());
        o.addAll(list);
        o.addAll(list2);
        return new ArrayList<Object>(o);
    }

    /**
     * Null stays null, and an empty list yields a new empty ArrayList.
     */
    private static List copyList(final List list) {
        if (list == null) {
            return null;
        }
        final ArrayList<Object> list2 = new ArrayList<Object>(list.size());
        Iterator<Object> iterator = list.iterator();
        // A non-empty list is not supported here.
        if (iterator.hasNext()) {
            ActivityUtils.validate(iterator.next());
            throw null;
        }
        return (List) list2;
    }

    /**
     * Clears sound, vibration and the two lowest defaults bits on a built notification, e.g.
     * defaults 3 becomes 0.
     */
    private void clearSoundAndVibration(final Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        notification.defaults &= ~3;
    }

    @Override
    public Notification.Builder getBuilder() {
        return this.builder;
    }

    /**
     * Order matters: style.apply runs before the platform build so it can still change the
     * builder. The style's views are then made and set on the built notification, each only when
     * non-null, and finally the style adds its compat extras. A style content view wins over
     * params.contentView.
     */
    public Notification build() {
        final NotificationCompat.Style style = this.builderParams.style;
        if (style != null) {
            style.apply(this);
        }
        RemoteViews content = null;
        if (style != null) {
            content = style.makeContentView(this);
        }
        final Notification buildNotification = this.buildNotification();
        if (content != null) {
            buildNotification.contentView = content;
        } else if (this.builderParams.contentView != null) {
            buildNotification.contentView = this.builderParams.contentView;
        }
        if (style != null) {
            final RemoteViews bigContentView = style.makeBigContentView(this);
            if (bigContentView != null) {
                buildNotification.bigContentView = bigContentView;
            }
        }
        if (style != null) {
            final RemoteViews headsUpContentView = this.builderParams.style.makeHeadsUpContentView(this);
            if (headsUpContentView != null) {
                buildNotification.headsUpContentView = headsUpContentView;
            }
        }
        if (style != null) {
            final Bundle extras = NotificationCompat.getExtras(buildNotification);
            if (extras != null) {
                style.addCompatExtras(extras);
            }
        }
        return buildNotification;
    }

    /**
     * From API 26 the platform applies the group alert behavior the constructor set. Below that it
     * is emulated here: behavior 0 returns the notification unchanged. For a notification with a
     * group, sound and vibration are cleared when bit 0x200 is set and the behavior is 2, or when
     * the bit is clear and the behavior is 1. Notifications without a group are left as built.
     */
    protected Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            return this.builder.build();
        }
        final Notification build = this.builder.build();
        if (this.groupAlertBehavior == 0) {
            return build;
        }
        if (ActionApi.getGroup(build) != null && (build.flags & 0x200) != 0x0 && this.groupAlertBehavior == 2) {
            this.clearSoundAndVibration(build);
        }
        if (ActionApi.getGroup(build) != null && (build.flags & 0x200) == 0x0 && this.groupAlertBehavior == 1) {
            this.clearSoundAndVibration(build);
        }
        return build;
    }

    /**
     * Forwarders to Notification.Builder calls from API 26; every call site in this class sits
     * behind an SDK_INT >= 26 check.
     */
    abstract static class ChannelApi26
    {
        static Notification.Builder create(final Context context, final String s) {
            return new Notification.Builder(context, s);
        }

        static Notification.Builder setBadgeIconType(final Notification.Builder notification$Builder, final int badgeIconType) {
            return notification$Builder.setBadgeIconType(badgeIconType);
        }

        static Notification.Builder setColorized(final Notification.Builder notification$Builder, final boolean colorized) {
            return notification$Builder.setColorized(colorized);
        }

        static Notification.Builder setGroupAlertBehavior(final Notification.Builder notification$Builder, final int groupAlertBehavior) {
            return notification$Builder.setGroupAlertBehavior(groupAlertBehavior);
        }

        static Notification.Builder setSettingsText(final Notification.Builder notification$Builder, final CharSequence charSequence) {
            return notification$Builder.setSettingsText(charSequence);
        }

        static Notification.Builder setShortcutId(final Notification.Builder notification$Builder, final String shortcutId) {
            return notification$Builder.setShortcutId(shortcutId);
        }

        static Notification.Builder setTimeoutAfter(final Notification.Builder notification$Builder, final long timeoutAfter) {
            return notification$Builder.setTimeoutAfter(timeoutAfter);
        }
    }

    /**
     * Forwarders for the Icon-based builder calls; setSmallIcon2 casts its Object argument to
     * Icon.
     */
    abstract static class IconApi {
        static android.app.Notification.Action.Builder createAction(final Icon icon, final CharSequence charSequence, final PendingIntent pendingIntent) {
            return new Notification.Action.Builder(icon, charSequence, pendingIntent);
        }

        static Notification.Builder setLargeIcon(final Notification.Builder notification$Builder, final Icon icon) {
            return notification$Builder.setLargeIcon(icon);
        }

        static Notification.Builder setSmallIcon2(final Notification.Builder notification$Builder, final Object o) {
            return notification$Builder.setSmallIcon((Icon) o);
        }
    }

    abstract static class ActionApi {
        static android.app.Notification.Builder addAction(final android.app.Notification.Builder notification$Builder, final android.app.Notification.Action action) {
            return notification$Builder.addAction(action);
        }

        static android.app.Notification.Action.Builder addExtras(final android.app.Notification.Action.Builder action$Builder, final Bundle bundle) {
            return action$Builder.addExtras(bundle);
        }

        static Notification.Action.Builder addRemoteInput(final Notification.Action.Builder notification$Action$Builder, final RemoteInput remoteInput) {
            return notification$Action$Builder.addRemoteInput(remoteInput);
        }

        static android.app.Notification.Action build(final android.app.Notification.Action.Builder action$Builder) {
            return action$Builder.build();
        }

        static android.app.Notification.Action.Builder createActionBuilder(final int n, final CharSequence charSequence, final PendingIntent pendingIntent) {
            return new Notification.Action.Builder(n, charSequence, pendingIntent);
        }

        static String getGroup(final Notification notification) {
            return notification.getGroup();
        }

        static android.app.Notification.Builder setGroup(final android.app.Notification.Builder notification$Builder, final String group) {
            return notification$Builder.setGroup(group);
        }

        static android.app.Notification.Builder setGroupSummary(final android.app.Notification.Builder notification$Builder, final boolean groupSummary) {
            return notification$Builder.setGroupSummary(groupSummary);
        }

        static android.app.Notification.Builder setLocalOnly(final android.app.Notification.Builder notification$Builder, final boolean localOnly) {
            return notification$Builder.setLocalOnly(localOnly);
        }

        static android.app.Notification.Builder setSortKey(final android.app.Notification.Builder notification$Builder, final String sortKey) {
            return notification$Builder.setSortKey(sortKey);
        }
    }
    
    /**
     * setSound casts its last argument to AudioAttributes, so the template's audioAttributes must
     * be that type or null.
     */
    abstract static class BuilderApi
    {
        static android.app.Notification.Builder addPerson(final android.app.Notification.Builder notification$Builder, final String s) {
            return notification$Builder.addPerson(s);
        }
        
        static android.app.Notification.Builder setCategory(final android.app.Notification.Builder notification$Builder, final String category) {
            return notification$Builder.setCategory(category);
        }
        
        static android.app.Notification.Builder setColor(final android.app.Notification.Builder notification$Builder, final int color) {
            return notification$Builder.setColor(color);
        }
        
        static android.app.Notification.Builder setPublicVersion(final android.app.Notification.Builder notification$Builder, final Notification notification) {
            return notification$Builder.setPublicVersion(notification);
        }
        
        static android.app.Notification.Builder setSound(final android.app.Notification.Builder notification$Builder, final Uri sound, final Object o) {
            return notification$Builder.setSound(sound, (AudioAttributes)o);
        }
        
        static android.app.Notification.Builder setVisibility(final android.app.Notification.Builder notification$Builder, final int visibility) {
            return notification$Builder.setVisibility(visibility);
        }
    }
    
    abstract static class RemoteViewsApi
    {
        static android.app.Notification.Action.Builder setAllowGeneratedReplies(final android.app.Notification.Action.Builder action$Builder, final boolean allowGeneratedReplies) {
            return action$Builder.setAllowGeneratedReplies(allowGeneratedReplies);
        }
        
        static android.app.Notification.Builder setCustomBigContentView(final android.app.Notification.Builder notification$Builder, final RemoteViews remoteViews) {
            return notification$Builder.setCustomBigContentView(remoteViews);
        }
        
        static android.app.Notification.Builder setCustomContentView(final android.app.Notification.Builder notification$Builder, final RemoteViews remoteViews) {
            return notification$Builder.setCustomContentView(remoteViews);
        }
        
        static android.app.Notification.Builder setCustomHeadsUpContentView(final android.app.Notification.Builder notification$Builder, final RemoteViews remoteViews) {
            return notification$Builder.setCustomHeadsUpContentView(remoteViews);
        }
        
        static android.app.Notification.Builder setRemoteInputHistory(final android.app.Notification.Builder notification$Builder, final CharSequence[] array) {
            return notification$Builder.setRemoteInputHistory(array);
        }
    }
    
    /**
     * Every call site of these forwarders in this class sits behind an SDK_INT >= 28 check.
     */
    abstract static class PersonApi
    {
        static android.app.Notification.Builder addPerson(final android.app.Notification.Builder notification$Builder, final Person person) {
            return notification$Builder.addPerson(person);
        }
        
        static android.app.Notification.Action.Builder setSemanticAction(final android.app.Notification.Action.Builder action$Builder, final int semanticAction) {
            return action$Builder.setSemanticAction(semanticAction);
        }
    }
    
    /**
     * Every call site of these forwarders in this class sits behind an SDK_INT >= 29 check.
     */
    abstract static class BubbleApi
    {
        static android.app.Notification.Builder setAllowSystemGeneratedContextualActions(final android.app.Notification.Builder notification$Builder, final boolean allowSystemGeneratedContextualActions) {
            return notification$Builder.setAllowSystemGeneratedContextualActions(allowSystemGeneratedContextualActions);
        }
        
        static android.app.Notification.Builder setBubbleMetadata(final android.app.Notification.Builder notification$Builder, final Notification.BubbleMetadata bubbleMetadata) {
            return notification$Builder.setBubbleMetadata(bubbleMetadata);
        }
        
        static android.app.Notification.Action.Builder setContextual(final android.app.Notification.Action.Builder action$Builder, final boolean contextual) {
            return action$Builder.setContextual(contextual);
        }
        
        static android.app.Notification.Builder setLocusId(final android.app.Notification.Builder notification$Builder, final Object o) {
            return notification$Builder.setLocusId((LocusId)o);
        }
    }
    
    /**
     * Every call site of these forwarders in this class sits behind an SDK_INT >= 31 check.
     */
    abstract static class ForegroundApi
    {
        static android.app.Notification.Action.Builder setAuthenticationRequired(final android.app.Notification.Action.Builder action$Builder, final boolean authenticationRequired) {
            return action$Builder.setAuthenticationRequired(authenticationRequired);
        }
        
        static android.app.Notification.Builder setForegroundServiceBehavior(final android.app.Notification.Builder notification$Builder, final int foregroundServiceBehavior) {
            return notification$Builder.setForegroundServiceBehavior(foregroundServiceBehavior);
        }
    }
}
