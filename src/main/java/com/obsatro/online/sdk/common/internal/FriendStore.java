/*
 * Keeps friends in a UserDataStore under the name "friend" and builds each entry as a Friend node.
 * getAll returns every node sorted by comparing getName4 values, and iteration walks that sorted
 * list. findByName parses a line into a scratch node fetched under the key "tmp". It returns that
 * node on success and detaches it on failure.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class FriendStore
extends UserDataStore
implements Iterable
{
    public FriendStore(SqliteDatabase sqliteDatabase) {
        super(sqliteDatabase, "friend");
    }

    @Override
    public AttributeHolder createNode(UserDataStore userDataStore, String uuid, Map attributes) {
        return new Friend(userDataStore, uuid, attributes);
    }

    @Override
    public void reload() {
    }

    public BaseList getAll() {
        BaseList baseList = this.getAllNodes();
        baseList.sort(new Comparator(){

            public int compareFriends(Friend friend, Friend other) {
                return friend.getName4().compareTo(other.getName4());
            }

            @Override
            public int compare(Object object, Object other) {
                return this.compareFriends((Friend)object, (Friend)other);
            }
        });
        return baseList;
    }

    public Friend findByName(String line) {
        Friend friend = (Friend)this.getOrCreateNode("tmp");
        // The second argument is passed as an empty string.
        if (friend.parseFriend(line, "")) {
            return friend;
        }
        friend.detach();
        return null;
    }

    @Override
    public Iterator iterator() {
        return this.getAll().iterator();
    }

}
