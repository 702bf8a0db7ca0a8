/*
 * Holds the data for one histogram cell: learner output values, the learner count used to scale
 * bar heights, a colour and a classification bit mask. It starts with no outputs, zero learners,
 * white and mask 0.
 */
package mmc.ui.viewer.neural_net;

import java.awt.Color;

public class NeuralNetHistogramData
{
	private int[] m_anLearnerOutput = new int[0];
	private int m_nNumberOfLearners = 0;
	private Color m_displayColour = Color.white;
	private int m_nClassificationMask = 0;

	public int[] getLearnerOutputs()
	{
		return m_anLearnerOutput;
	}

	public void setLearnerOutputs(int[] learnerOutputs)
	{
		// Keeps the caller's array itself, so later changes to that array show up at the next
		// paint.
		m_anLearnerOutput = learnerOutputs;
	}

	public int getNumberOfLearners()
	{
		return m_nNumberOfLearners;
	}
	public void setNumberOfLearners(int numberOfLearners)
	{
		this.m_nNumberOfLearners = numberOfLearners;
	}
	public Color getColour()
	{
		return m_displayColour;
	}
	public void setColour(Color colour)
	{
		m_displayColour = colour;
	}
	public int getClassificationMask()
	{
		return m_nClassificationMask;
	}
	public void setClassificationMask(int classificationMask)
	{
		m_nClassificationMask = classificationMask;
	}
}
