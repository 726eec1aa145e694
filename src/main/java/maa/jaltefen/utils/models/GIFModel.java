/*
 * Mutable holder for a total duration, a frame count and a list of per-frame delays. The three
 * values are set independently, so nothing keeps the list size equal to frameCount or its sum
 * equal to duration.
 */
package maa.jaltefen.utils.models;

import java.util.ArrayList;

public class GIFModel {
    private int duration;
    private int frameCount;
    /**
     * The list is stored and returned by reference, so a caller that edits it changes this model
     * too; after the no-argument constructor it is null.
     */
    private ArrayList<Integer> delay;

    public GIFModel(int duration, int frameCount, ArrayList<Integer> delay){
        this.duration = duration;
        this.frameCount = frameCount;
        this.delay = delay;
    }

    public ArrayList<Integer> getDelay() {
        return delay;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void setDelay(ArrayList<Integer> delay) {
        this.delay = delay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public GIFModel() {
    }
}
