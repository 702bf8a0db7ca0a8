/*
 * A JFileChooser whose constructors each pass their arguments unchanged to the matching superclass
 * constructor.
 */
package mmc.ui.components;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;

public class MMCFileChooser extends JFileChooser
{
	public MMCFileChooser()
	{
		super();
	}

	public MMCFileChooser(File currentDirectory_)
	{
		super(currentDirectory_);
	}

	public MMCFileChooser(File currentDirectory_, FileSystemView fsv)
	{
		super(currentDirectory_, fsv);
	}

	public MMCFileChooser(FileSystemView view_)
	{
		super(view_);
	}

	public MMCFileChooser(String currentDirectoryPath_)
	{
		super(currentDirectoryPath_);
	}

	public MMCFileChooser(String currentDirectoryPath, FileSystemView fsv)
	{
		super(currentDirectoryPath, fsv);
	}

	/**
	 * Widens the protected JComponent.setUI to public so code outside the component can install a
	 * UI delegate; behaviour is unchanged.
	 */
	public void setUI(ComponentUI ui_)
	{
		super.setUI(ui_);
	}
}
