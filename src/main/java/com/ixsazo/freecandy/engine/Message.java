package com.ixsazo.freecandy.engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixsazo.freecandy.data.Presets;
import com.ixsazo.freecandy.screens.GameScreen;
import com.ixsazo.freecandy.utils.libgdx.TextureActor;
import com.ixsazo.freecandy.utils.libgdx.TouchListener;

/**
 * Class which shows a message in the center of the screen - Try again - Begin
 * - Super
 * 
 */
public final class Message extends Group {

	// Listener
	private MessageListener listener = null;

	// Appearance
	private final Presets presets;
	private final GameScreen levelScreen;
	private final TextureActor messageText;
	private final TextureActor background;
	private final float scale;

	private final Runnable runNotifyListener = new Runnable() {
		@Override
		public void run() {
			notifyListener();
		}
	};

	/**
	 * Instantiates a new message
	 * 
	 * @param presets
	 * @param levelScreen
	 * @param scale
	 */
	public Message(Presets presets, GameScreen levelScreen, float scale) {
		this.presets = presets;
		this.levelScreen = levelScreen;
		this.scale = scale;

		messageText = new TextureActor();
		background = new TextureActor(presets.resources.block);

		// The background is fully transparent but still spans the message area set by setSize.
		background.getColor().a = 0f;

		addActor(background);
		addActor(messageText);

		// A tap skips the animation. Clearing actions drops the queued run step, so the listener
		// is notified once, here instead.
		addListener(new TouchListener(null) {
			@Override
			public void touched() {
				Message.this.clearActions();
				Message.this.runNotifyListener.run();// Run once only

				Message.this.setVisible(false);
			}
		});
	}

	/**
	 * Returns the current message TextureRegion
	 * 
	 * @return
	 */
	public TextureRegion getMessageRegion() {
		return messageText.getRegion();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		background.setWidth(width);

		messageText.setX(width / 2f - messageText.getWidth() / 2f);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		background.setHeight(height);

		messageText.setY(height / 2f - messageText.getHeight() / 2f);
	}

	@Override
	public void setSize(float width, float height) {
		// Delegating keeps the background sized and the text centred.
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Sets the MessageListener
	 * 
	 * @param listener
	 */
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the MessageListener
	 * 
	 * @return
	 */
	public MessageListener getListener() {
		return listener;
	}

	/**
	 * Constructs try again message in center of the screen
	 */
	public void sayTryAgain() {
		saySomething(presets.resources.tryAgainText);
	}

	/**
	 * Constructs begin message in center of the screen
	 */
	public void sayBegin() {
		saySomething(presets.resources.beginText);
	}

	/**
	 * Constructs super message in center of the screen
	 */
	public void saySuper() {
		saySomething(presets.resources.superText);
	}

	/**
	 * Constructs message in center of the screen
	 * 
	 * @param messageRegion
	 *            TextureRegion
	 */
	private void saySomething(final TextureRegion messageRegion) {
		// Cancels any running sequence so its pending notification does not fire for the new
		// message.
		clearActions();

		messageText.setRegion(messageRegion);
		messageText.scaleSize(scale);
		setVisible(true);

		float w = getWidth();
		float h = getHeight();
		float sw = levelScreen.getWidth();
		float sh = levelScreen.getHeight();

		// The previous fadeOut leaves alpha at 0, so it is restored before showing again.
		getColor().a = 1f;
		setPosition(sw / 2f - w / 2f, sh / 2f - h / 2f);
		messageText.setPosition(w / 2f - messageText.getWidth() / 2f, h / 2f
				- messageText.getHeight() / 2f);
		// Scale starts at 0 around the centre origin, so the message grows out from the middle.
		setScale(0f);
		setOrigin(w / 2f, h / 2f);

		// 1.3 s in total: 0.5 s grow, 0.5 s hold and 0.3 s fade, then hide and notify.
		addAction(Actions.sequence(
				Actions.scaleTo(1f, 1f, 0.5f, presets.bigSwingOut),
				Actions.delay(0.5f), Actions.fadeOut(0.3f), Actions.hide(),
				Actions.run(runNotifyListener)));
	}

	/**
	 * Hide the text message
	 */
	public void hide() {
		// This only hides. A running sequence is not cleared and still notifies when it ends.
		setVisible(false);
	}

	/**
	 * Notifies listener
	 */
	private void notifyListener() {
		if (listener != null) {
			listener.onDisappeared(this);
		}
	}
}
