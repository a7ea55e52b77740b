package com.obsatro.online.sdk.common.internal;

public abstract class TextRenderer extends AbstractLabelRenderer {
	private final StringBuilder buffer = new StringBuilder();

	public TextRenderer(int deviceWidth, int deviceHeight) {
		super(deviceWidth, deviceHeight);
	}

	/**
	 * Every string measures as a fixed 1 by 1 box, whatever the text or unit size.
	 */
	@Override
	public BoundingBox measureTextSized(String s, double unitSize) {
		return new BoundingBox(0, 0, 1, 1);
	}

	/**
	 * Appends the specified String to the current line.
	 */
	public void append(String s) {
		buffer.append(s);
	}

	/**
	 * Appends the specified String to the current line and breaks the line after
	 * the insertion.
	 */
	public void appendLine(String s) {
		// The content goes in before the line break, so the break ends this line.
		append(s); // Appends the content first
		append("\n"); // then breaks the line
	}

	protected String contents() {
		return buffer.toString();
	}

	@Override
	public String toString() {
		render();
		return contents();
	}

	protected abstract void render();

}
