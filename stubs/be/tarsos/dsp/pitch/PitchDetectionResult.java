// Stand-in for TarsosDSP, which is not served: a detected pitch in Hz, -1 when there is none.
package be.tarsos.dsp.pitch;

public class PitchDetectionResult {
    private final float pitch;
    private final float probability;

    public PitchDetectionResult(float pitch, float probability) {
        this.pitch = pitch;
        this.probability = probability;
    }

    public float getPitch() {
        return pitch;
    }

    public float getProbability() {
        return probability;
    }

    public boolean isPitched() {
        return pitch != -1;
    }
}
