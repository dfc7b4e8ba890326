// Stand-in for TarsosDSP, which is not served: a step that the dispatcher hands each buffer to.
package be.tarsos.dsp;

public interface AudioProcessor {
    boolean process(AudioEvent audioEvent);

    void processingFinished();
}
