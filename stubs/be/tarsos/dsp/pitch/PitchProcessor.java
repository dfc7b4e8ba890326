// Stand-in for TarsosDSP, which is not served: finds the pitch of each buffer with the YIN method
// (difference function, cumulative mean normalisation, absolute threshold 0.2, parabolic
// interpolation) and reports it to the handler; silence and noise give -1. Every algorithm
// constant selects this same method.
package be.tarsos.dsp.pitch;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;

public class PitchProcessor implements AudioProcessor {

    public enum PitchEstimationAlgorithm {
        /**
         * Only two constants exist here; TarsosDSP's enum also has MPM, AMDF, DYNAMIC_WAVELET and
         * FFT_PITCH.
         */
        YIN, FFT_YIN
    }

    private static final double THRESHOLD = 0.2;
    /** Buffers quieter than this RMS are taken as silence. */
    private static final double SILENCE_RMS = 0.01;

    private final float sampleRate;
    private final PitchDetectionHandler handler;
    private final float[] yinBuffer;

    public PitchProcessor(PitchEstimationAlgorithm algorithm, float sampleRate, int bufferSize, PitchDetectionHandler handler) {
        this.sampleRate = sampleRate;
        this.handler = handler;
        this.yinBuffer = new float[bufferSize / 2];
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        float[] buffer = audioEvent.getFloatBuffer();
        handler.handlePitch(detect(buffer), audioEvent);
        return true;
    }

    private PitchDetectionResult detect(float[] buffer) {
        double sum = 0;
        for (float sample : buffer) {
            sum += sample * sample;
        }
        // The RMS silence gate belongs to this stub alone: TarsosDSP's PitchProcessor hands every
        // buffer to its detector and leaves silence to a separate SilenceDetector.
        if (buffer.length < 2 * yinBuffer.length || Math.sqrt(sum / buffer.length) < SILENCE_RMS) {
            return new PitchDetectionResult(-1, 0);
        }
        int size = yinBuffer.length;
        yinBuffer[0] = 1;
        float runningSum = 0;
        for (int tau = 1; tau < size; tau++) {
            float d = 0;
            for (int i = 0; i < size; i++) {
                float delta = buffer[i] - buffer[i + tau];
                d += delta * delta;
            }
            runningSum += d;
            yinBuffer[tau] = runningSum == 0 ? 1 : d * tau / runningSum;
        }
        int tauEstimate = -1;
        for (int tau = 2; tau < size; tau++) {
            if (yinBuffer[tau] < THRESHOLD) {
                while (tau + 1 < size && yinBuffer[tau + 1] < yinBuffer[tau]) {
                    tau++;
                }
                tauEstimate = tau;
                break;
            }
        }
        if (tauEstimate == -1) {
            return new PitchDetectionResult(-1, 0);
        }
        double betterTau = tauEstimate;
        if (tauEstimate + 1 < size) {
            float s0 = yinBuffer[tauEstimate - 1];
            float s1 = yinBuffer[tauEstimate];
            float s2 = yinBuffer[tauEstimate + 1];
            double denominator = 2 * (2 * s1 - s2 - s0);
            if (denominator != 0) {
                betterTau = tauEstimate + (s2 - s0) / denominator;
            }
        }
        return new PitchDetectionResult((float) (sampleRate / betterTau), 1 - yinBuffer[tauEstimate]);
    }

    @Override
    public void processingFinished() {
    }
}
