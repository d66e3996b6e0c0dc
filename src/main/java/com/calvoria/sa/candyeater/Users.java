/*
 * Plain data holder for one leaderboard entry, filled by Firebase's getValue in Top10ScoreActivity
 * and read by UserAdapter. @PropertyName maps each property to its capitalised key in the database.
 */
package com.calvoria.sa.candyeater;

import com.google.firebase.database.PropertyName;

public class Users {
    private int id;
    private int Hscore;
    private int PlayCount;
    private String Name;
    private String PhotoUrl;

    /**
     * Firebase's getValue needs this no-argument constructor to create instances before it calls
     * the setters.
     */
    public Users() { }

    /**
     * The argument order is id, name, score, play count, photo URL, which differs from the field
     * order above.
     */
    public Users(int id,String name,int hscore,int played, String photoUrl) {
        this.id = id;
        this.Name = name;
        this.Hscore = hscore;
        this.PlayCount = played;
        this.PhotoUrl = photoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @PropertyName("Hscore")
    public int getHscore() {
        return Hscore;
    }

    @PropertyName("Hscore")
    public void setHscore(int hscore) {
        this.Hscore = hscore;
    }

    @PropertyName("PlayCount")
    public int getPlayCount() {
        return PlayCount;
    }

    @PropertyName("PlayCount")
    public void setPlayCount(int playCount) {
        this.PlayCount = playCount;
    }

    @PropertyName("Name")
    public String getName() {
        return Name;
    }

    @PropertyName("Name")
    public void setName(String name) {
        this.Name = name;
    }

    @PropertyName("PhotoUrl")
    public String getPhotoUrl() {
        return PhotoUrl;
    }

    @PropertyName("PhotoUrl")
    public void setPhotoUrl(String photoUrl) {
        this.PhotoUrl = photoUrl;
    }

}
