package com.quatelix.huey;

/**
 * One tutorial hint: two lines of text, the x position Huey must pass before the next hint shows
 * (-1 marks the end) and the orb that pulses (0 none, 1 direction, 2 action, 3 jump).
 */
public final class TutorialStep {
    public final String text1, text2;
    public final int triggerX, pulseType;

    /**
     * The fields are final, so a step cannot change after it is built.
     */
    public TutorialStep(String text1, String text2, int triggerX, int pulseType) {
        this.text1 = text1;
        this.text2 = text2;
        this.triggerX = triggerX;
        this.pulseType = pulseType;
    }
}
