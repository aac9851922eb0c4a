/*
 * Immutable holder for the four strings and the boolean passed to its constructor. All fields are
 * public and final, so they are set once.
 */
package com.ixsazo.freecandy.utils.dialogs;

public final class ConfirmDialogData
{
	public final String title;
	public final String description;
	public final String positiveButton;
	public final String negativeButton;
	public final boolean defaultChoice;

	public ConfirmDialogData(String title, String description, String positiveButton, String negativeButton,
			boolean defaultChoice) {
		this.title = title;
		this.description = description;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
		this.defaultChoice = defaultChoice;
	}
}
