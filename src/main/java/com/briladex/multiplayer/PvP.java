/*
 * Keeps multiplayer session state for an Android activity. The public entry points set activeRoom
 * and a group of boolean flags, and the room and peer callbacks read those flags to choose the
 * next step. For example, onInvitationAccepted with a room open calls disconnect and then sets
 * tryToAcceptMultiplayerInvitation, so a later onLeftRoom accepts the pending invitation instead
 * of sending message 7 to the game. Work that touches the UI, such as toasts and revokeInvitation,
 * is posted through activity.runOnUiThread.
 */
package com.briladex.multiplayer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.briladex.chicken2.Main;
import com.briladex.interfaces.PvPCommunicator;

import java.util.ArrayList;

/**
 * The four flags cleared in disconnect() steer what the room callbacks do next.
 */
public class PvP implements PvPCommunicator {
    static final boolean DEBUG = false;
    /**
     * Request codes matched in onActivityResult; they must stay distinct, since duplicate constant
     * case labels do not compile.
     */
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_SELECT_PLAYERS = 10000;
    private static final int RC_SIGN_IN = 9001;
    static final int RC_WAITING_ROOM = 10002;
    static final int REQUEST_ACHIEVEMENTS = 548786;
    static final String TAG = "VPG Multiplayer";
    Activity activity;
    /**
     * Starts at 11 and is replaced by the room passed to inviteFriends or searchForQuickGame;
     * onP2PDisconnected treats only rooms 1 and 2 as able to survive a dropped peer.
     */
    private int activeRoom;
    /**
     * Cleared at the start of a quick-game search and when accepting an invitation, so failures
     * from an earlier session are not carried over.
     */
    Array failedMessages;
    String friendsName;
    String mIncomingInvitationId;
    String mMyId;
    ArrayList mParticipants;
    private boolean mResolvingConnectionFailure;
    String mRoomId;
    boolean leaveOnRoomCreated;
    Main main;
    /**
     * Every entry point and disconnect set this to false; onP2PDisconnected reads it to tell a
     * dropped peer in a running room from a failure during setup.
     */
    boolean tryingToEstablishRoomConnection;
    boolean searchingForQuickGame;
    boolean onConnectedShowAchievements;
    boolean tryToAcceptMultiplayerInvitation;
    boolean startedQuickGameSearch;
    private boolean signInOnResume;

    /**
     * With mParticipants and mRoomId both null, getPlayersConnected reports 1 until both are set.
     */
    public PvP(Activity activity, Main game) {
        mResolvingConnectionFailure = false;
        signInOnResume = false;
        mParticipants = null;
        leaveOnRoomCreated = false;
        mMyId = null;
        mRoomId = null;
        friendsName = null;
        failedMessages = new Array();
        activeRoom = 11;
        this.activity = activity;
        main = game;
    }

    public void connect() {
    }

    /**
     * Clears only the flags; mRoomId, mParticipants and mIncomingInvitationId keep their values,
     * so a pending invitation can still be accepted afterwards.
     */
    public void disconnect() {
        startedQuickGameSearch = false;
        tryingToEstablishRoomConnection = false;
        tryToAcceptMultiplayerInvitation = false;
        searchingForQuickGame = false;
    }

    public int getPlayerIndex() {
        return 0;
    }

    public int getPlayersConnected() {
        // The list size counts only while a room id is also known; a list of 3 with a null room id
        // still gives 1.
        if (mParticipants != null && mRoomId != null) {
            return mParticipants.size();
        } else
            return 1;
    }

    /**
     * Clearing searchingForQuickGame keeps a later onLeftRoom from restarting a quick search;
     * startedQuickGameSearch is left unchanged.
     */
    public void inviteFriends(int players, int room) {
        activeRoom = room;
        searchingForQuickGame = false;
        tryingToEstablishRoomConnection = false;
    }

    public boolean isConnected() {
        return false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                handleSelectPlayersResult(responseCode, intent);
                break;

            case RC_INVITATION_INBOX:
                break;

            case RC_WAITING_ROOM:
                break;

            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                mResolvingConnectionFailure = false;
                if (responseCode == Activity.RESULT_OK) {
                } else {
                    // Any response other than RESULT_OK, cancellation included, shows a toast and
                    // clears the session flags.
                    showToast("Unable to establish internet connection.");
                    disconnect();
                }
                break;
        }
    }

    public void onInvitationAccepted() {
        if (mRoomId != null) {
            // disconnect must run first because it clears tryToAcceptMultiplayerInvitation;
            // setting the flag afterwards lets onLeftRoom accept the invitation once the current
            // room is left.
            disconnect();
            tryToAcceptMultiplayerInvitation = true;
        } else if (mIncomingInvitationId != null) {
            // With no room open the invitation is accepted at once; with neither a room nor an
            // invitation id nothing happens.
            acceptInviteToRoom(mIncomingInvitationId);
        }
    }

    public void onInvitationDeclined() {
    }

    public void onInvitationRemoved(String invitationId) {
        // Only a matching pending invitation is dropped; a null or different id leaves the state
        // alone.
        if (mIncomingInvitationId != null && invitationId != null && mIncomingInvitationId.equals(invitationId)) {
            mIncomingInvitationId = null;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    main.revokeInvitation();
                }

            });
        }
    }

    public void onLeftRoom(int statusCode, String roomId) {
        // Flags are checked in priority order: a pending invitation accept wins over a quick-game
        // restart, and otherwise the game receives message 7.
        if (tryToAcceptMultiplayerInvitation) {
            if (mIncomingInvitationId != null) {
                acceptInviteToRoom(mIncomingInvitationId);
            }

            // Cleared even when no invitation id remained, so the next leave falls through to the
            // other branches.
            tryToAcceptMultiplayerInvitation = false;
        } else if (searchingForQuickGame) {
            // disconnect clears startedQuickGameSearch, which searchForQuickGame needs false to
            // start again; the search restarts with 3 opponents in the same activeRoom.
            disconnect();
            searchForQuickGame(3, activeRoom);
        } else {
            sendSimpleMessageToGame(new int[]{7});
        }
    }

    public void onP2PConnected(String participant) {
    }

    public void onP2PDisconnected(String participantId) {
        if (!tryingToEstablishRoomConnection) {
            // Only rooms 1 and 2 with at least two participants survive one peer dropping.
            if ((activeRoom == 2 || activeRoom == 1) && mParticipants != null && mParticipants.size() >= 2) {
                handleParticipantLeft(participantId);
            } else
                disconnect();
        } else if (searchingForQuickGame) {
            // During setup, a quick-game search leaves the room quietly instead of clearing the
            // flags, so searchingForQuickGame stays set.
            leaveRoomSilently();
        } else
            disconnect();
    }

    public void onPause() {
        if (main != null)
            disconnect();
    }

    public void onRealTimeMessageSent(int statusCode, int tokenId, String participantId) {
        // Status 0 counts as delivered; any other status passes the token and participant on for
        // failure tracking.
        if (statusCode != 0)
            checkForCompleteFailToSendMsg(tokenId, participantId);
    }

    public void onResume() {

    }

    public void searchForQuickGame(int opponents, int room) {
        // Repeated calls while a search is under way are ignored and keep the first room: room 2
        // then room 5 leaves activeRoom at 2. disconnect is the only place that clears this guard.
        if (!startedQuickGameSearch) {
            failedMessages.clear();
            startedQuickGameSearch = true;
            activeRoom = room;
            leaveOnRoomCreated = false;
            searchingForQuickGame = true;
            tryingToEstablishRoomConnection = false;
        }

    }

    public void sendReliableMsg(byte[] message) {
        broadcastMsg(message);
    }

    public void sendUnreliableMsg(byte[] message) {
        broadcastUnreliableMsg(message);
    }

    public void setLeaveOnRoomCreated() {
        // Only sets the flag; searchForQuickGame and acceptInviteToRoom reset it to false.
        leaveOnRoomCreated = true;
    }

    public void showAchievements() {

    }

    public void showToast(final String message) {
        // The toast is built and shown on the UI thread with the application context, so callers
        // may invoke this from any thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

        });
    }

    public void startGame() {
        // No participant list, or fewer than two participants, ends the session instead of
        // starting it.
        if (mParticipants == null || mParticipants.size() < 2) {
            disconnect();
        } else
            sendSimpleMessageToGame(new int[]{24});
    }

    public boolean unlockAchievement(final String achievement_id) {
        return false;
    }

    public void viewChallenges() {
    }

    void acceptInviteToRoom(String invId) {
        // Applies the same reset a fresh quick search does but sets neither searchingForQuickGame
        // nor startedQuickGameSearch, so onLeftRoom and onP2PDisconnected take their non-search
        // branches.
        failedMessages.clear();
        leaveOnRoomCreated = false;
        searchingForQuickGame = false;
        tryingToEstablishRoomConnection = false;
        Log.d(TAG, "Accepting invitation: " + invId);
    }

    void broadcastMsg(byte[] message) {

    }

    void broadcastUnreliableMsg(byte[] message) {

    }

    void handleParticipantLeft(String participantId) {

    }

    void leaveRoomSilently() {

    }

    void sendEncodedMessageToGame(byte[] msg) {

    }

    void sendSimpleMessageToGame(int[] msg) {

    }

    private void checkForCompleteFailToSendMsg(int token, String participant) {

    }

    private void handleSelectPlayersResult(int responseCode, Intent intent) {

    }

}
