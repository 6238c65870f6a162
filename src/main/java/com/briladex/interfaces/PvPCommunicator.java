/*
 * Contract between the game and a multiplayer back end: connection and room calls, reliable and
 * unreliable byte broadcasts, invitation handling, lifecycle hooks, achievements and toasts, with
 * no defaults so each implementation supplies every method.
 */
package com.briladex.interfaces;

public interface PvPCommunicator {
    void connect();

    void disconnect();

    int getPlayerIndex();

    int getPlayersConnected();

    void inviteFriends(int players, int room);

    boolean isConnected();

    void onInvitationAccepted();

    void onInvitationDeclined();

    void onPause();

    void onResume();

    void searchForQuickGame(int opponents, int room);

    void sendReliableMsg(byte[] msg);

    void sendUnreliableMsg(byte[] msg);

    void setLeaveOnRoomCreated();

    void showAchievements();

    void showToast(String msg);

    boolean unlockAchievement(String achievement_id);

    void startGame();

    void viewChallenges();
}
