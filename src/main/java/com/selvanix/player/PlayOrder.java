/*
 * Moves the play position of an AudioSource according to the current PlayMode: list loop wraps
 * around, single loop only moves when forced, and shuffle draws indices without repetition from a
 * bag. Both directions throw EmptyListException on an empty source, and both write the result back
 * through setPlayPos.
 */
package com.selvanix.player;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 该类主要控制playlist的游标index
 */
public class PlayOrder {

    /**
     * Seeded with the current time, so the shuffle sequence differs between runs.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Indices still undrawn in the current shuffle round; each draw removes one.
     */
    private List<Integer> shuffleBag = new LinkedList<Integer>();
    private PlayMode playMode = PlayMode.LOOP_LIST;

    /**
     * The list size the bag was filled for; a different size discards the bag.
     */
    int listSize = 0;

    /**
     * For a size of 3 the bag is filled with [0, 1, 2], and three calls return each index once in
     * random order before the bag refills. A new round may start with the index that ended the
     * previous one.
     */
    private int nextShuffleIndex(int playablePoolSize) {

        if (listSize != playablePoolSize) {
            shuffleBag.clear();
            listSize = playablePoolSize;
        }

        if (shuffleBag.size() == 0) {
            for (int i = 0; i < listSize; i++)
                shuffleBag.add(i);
        }

        int nextIndex = shuffleBag.remove(random.nextInt(shuffleBag.size()));

        return nextIndex;
    }

    protected PlayMode getPlayMode() {
        return playMode;
    }

    protected void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    protected void next(AudioSource audioSource, boolean isForced)
            throws EmptyListException {
        // This local shadows the listSize field, which only nextShuffleIndex updates.
        int listSize = audioSource.getSize();
        if (listSize == 0) {
            throw new EmptyListException();
        }

        int playIndex = audioSource.getPlayPos();

        switch (playMode) {
            case LOOP_LIST:
                playIndex++;
                // Wraps past the end, e.g. position 4 in a list of 5 becomes 0.
                playIndex = playIndex % listSize;
                break;
            case LOOP_SINGLE:
                // A non-forced advance keeps the same index so the current track repeats.
                if (isForced) {
                    playIndex++;
                    playIndex = playIndex % listSize;
                }
                break;
            case SHUFFLE:
                playIndex = nextShuffleIndex(audioSource.getSize());
                break;
            default:
                break;
        }

        audioSource.setPlayPos(playIndex);
    }

    protected void prev(AudioSource audioSource, boolean isForced)
            throws EmptyListException {
        int listSize = audioSource.getSize();
        if (listSize == 0) {
            throw new EmptyListException();
        }

        int playIndex = audioSource.getPlayPos();

        switch (playMode) {
            case LOOP_LIST:
                // Adding listSize keeps the dividend non-negative, e.g. position 0 in a list of 5
                // gives (0 + 5 - 1) % 5 = 4.
                playIndex = ((playIndex + listSize) - 1) % listSize;
                break;
            case LOOP_SINGLE:
                if (isForced) {
                    playIndex = ((playIndex + listSize) - 1) % listSize;
                }
                break;
            case SHUFFLE:
                // Shuffle has no history, so going back draws another random index just as next
                // does.
                playIndex = nextShuffleIndex(audioSource.getSize());
                break;
            default:
                break;
        }

        audioSource.setPlayPos(playIndex);
    }

    public class EmptyListException extends Exception {
    }
}
