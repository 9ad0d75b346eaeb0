// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games.achievement;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One achievement as loaded; a value that does not change, so freeze() returns it as it is. */
public final class Achievement implements Parcelable {

    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String id;
    private final String name;
    private final int type;
    private final int state;
    private final int currentSteps;
    private final int totalSteps;

    public Achievement(String id, String name, int type, int state, int currentSteps, int totalSteps) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.state = state;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
    }

    public String getAchievementId() {
        return id;
    }

    public Achievement freeze() {
        return this;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * In this stub the XP value is always 0, the description empty and both image URIs null, where
     * the real achievement carries the values set up for the game on the service.
     */
    public long getXpValue() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return "";
    }

    public Uri getUnlockedImageUri() {
        return null;
    }

    public Uri getRevealedImageUri() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeInt(type);
        out.writeInt(state);
        out.writeInt(currentSteps);
        out.writeInt(totalSteps);
    }

    public static final Creator<Achievement> CREATOR = new Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel in) {
            return new Achievement(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
}
