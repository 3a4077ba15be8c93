package com.evdelor.orgeneratorpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.orgenerator.GeneratorInterface;
import org.junit.jupiter.api.Test;

/**
 * Each generator, set the way its panel sets it, fills a one-second buffer (8 kHz, 16-bit mono)
 * with the signal asked for.
 */
class GeneratorSignalTest
{
	private static final int RATE = 8000;

	/**
	 * One second of 8 kHz 16-bit mono is 16000 bytes, and getData must fill all of them.
	 */
	private static int[] render(GeneratorInterface g, double amplitude)
	{
		g.setAudioFormat(RATE, 16, 1);
		byte[] data = new byte[2 * RATE];
		assertEquals(data.length, g.getData(data, amplitude));
		int[] s = new int[RATE];
		// Samples are little-endian: the low byte is masked to 0..255 and the high byte keeps the
		// sign.
		for (int i = 0; i < s.length; i++)
			s[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
		return s;
	}

	/**
	 * Counts one step per period of a wave centred on zero. i starts at 1 or more so that s[i - 1]
	 * exists.
	 */
	private static int risingCrossings(int[] s, int from, int to)
	{
		int n = 0;
		for (int i = Math.max(1, from); i < to; i++)
			if (s[i - 1] < 0 && s[i] >= 0)
				n++;
		return n;
	}

	private static int peak(int[] s)
	{
		int p = 0;
		for (int v : s)
			p = Math.max(p, Math.abs(v));
		return p;
	}

	@Test
	void sineHasTheFrequencyAndLevelAsked()
	{
		SineWave g = new SineWave();
		g.setFrequency(440);
		int[] s = render(g, 0.5);
		assertEquals(440, risingCrossings(s, 0, s.length), 1);
		// Half of full scale 32767.
		assertEquals(16383, peak(s), 100);
	}

	@Test
	void squareTakesOnlyTwoLevelsHalfTheTime()
	{
		SquareWave g = new SquareWave();
		g.setFrequency(250);
		int[] s = render(g, 0.5);
		int high = 0;
		for (int v : s)
		{
			assertTrue(Math.abs(v) == 16383 || v == 0, "sample " + v);
			if (v > 0)
				high++;
		}
		// About half of the 8000 samples are high.
		assertEquals(RATE / 2, high, 40);
		assertEquals(250, risingCrossings(s, 0, s.length), 1);
	}

	@Test
	void triangleRisesAndFallsLinearly()
	{
		TriangleWave g = new TriangleWave();
		g.setFrequency(100); // 80 frames a period: from 0 up to the peak in 20 frames
		int[] s = render(g, 1.0);
		assertEquals(100, risingCrossings(s, 0, s.length), 1);
		assertEquals(32767, peak(s), 1);
		for (int i = 0; i <= 20; i++)
			assertEquals(32767.0 * i / 20, s[i], 2);
		for (int i = 20; i <= 60; i++)
			assertEquals(32767.0 * (40 - i) / 20, s[i], 2);
	}

	/**
	 * One second at 8000 Hz puts the DFT bins 1 Hz apart, so bin k is k Hz.
	 */
	private static double bandPower(int[] s, double f1, double f2)
	{
		double sum = 0;
		int bins = 0;
		for (int k = (int) (f1 * s.length / RATE); k <= (int) (f2 * s.length / RATE); k++, bins++)
		{
			double re = 0, im = 0;
			for (int n = 0; n < s.length; n++)
			{
				re += s[n] * Math.cos(2 * Math.PI * k * n / s.length);
				im -= s[n] * Math.sin(2 * Math.PI * k * n / s.length);
			}
			sum += re * re + im * im;
		}
		return sum / bins;
	}

	@Test
	void noiseShelfLiftsOrCutsTheBandBelowTheCutoff()
	{
		double[] ratio = new double[2];
		float[] gains = { 10, -10 };
		for (int j = 0; j < 2; j++)
		{
			Noise g = new Noise();
			g.setShape(0);
			g.setOrder(4);
			g.setLowCutoff(500);
			g.setGainDb(gains[j]);
			int[] s = render(g, 0.2);
			ratio[j] = bandPower(s, 50, 200) / bandPower(s, 2000, 3000);
		}
		// 10 dB is a power ratio of 10 against the flat band above the cutoff
		assertEquals(10, ratio[0], 4);
		assertEquals(0.1, ratio[1], 0.04);
	}

	@Test
	void noiseTakesAHigherOrderSetAfterAFirstBuffer()
	{
		Noise g = new Noise();
		render(g, 0.2);
		g.setOrder(8);
		// Two bytes is one frame. After the order is raised past the first buffer, this buffer
		// must still be filled.
		assertEquals(2, g.getData(new byte[2], 0.2));
	}

	@Test
	void sweepGoesFromStartToEndLinearlyOrLogarithmically()
	{
		SineSweep g = new SineSweep();
		g.setStartFrequency(100);
		g.setEndFrequency(1000);
		g.setDuration(1);
		int[] s = render(g, 0.5);
		assertEquals(16383, peak(s), 100);
		// mean frequency over the first and last tenth of a second: 145 Hz and 955 Hz
		assertEquals(14.5, risingCrossings(s, 0, 800), 1.5);
		assertEquals(95.5, risingCrossings(s, 7200, 8000), 1.5);

		SineSweep log = new SineSweep();
		log.setStartFrequency(100);
		log.setEndFrequency(1000);
		log.setDuration(1);
		log.logarithmic = true;
		s = render(log, 0.5);
		// integral of 100 * 10^t over one second: 900 / ln 10 = 391 cycles
		assertEquals(391, risingCrossings(s, 0, s.length), 2);
	}
}
