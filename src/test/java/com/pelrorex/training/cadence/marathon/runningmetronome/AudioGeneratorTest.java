package com.pelrorex.training.cadence.marathon.runningmetronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioGeneratorTest {
    private final AudioGenerator generator = new AudioGenerator(44100);

    @Test
    public void pcmIsSixteenBitLittleEndian() {
        byte[] pcm = generator.get16BitPcm(new double[]{0, 1.0, -1.0, 0.5});
        assertArrayEquals(new byte[]{0, 0, (byte) 0xff, 0x7f, 0x01, (byte) 0x80, (byte) 0xff, 0x3f}, pcm);
    }

    @Test
    public void silenceFillsTheBeatLeftByTheSounds() {
        // 180 beats a minute: 0.3333 s, less a 0.1 s (17640-byte) sound, leaves 0.2333 s of
        // 16-bit stereo at 44100 Hz
        assertEquals(41160, generator.getWAVSingleSilenceByte(180, 17640).length, 4);
        // two sounds share the 0.6667 s period of 90 in two equal gaps
        assertEquals(41160, generator.getWAVDoubleSilenceByte(90, 17640, 17640).length, 4);
        assertEquals(99960, generator.getWAVSingleSilenceByte(90, 17640).length, 4);
    }
}
