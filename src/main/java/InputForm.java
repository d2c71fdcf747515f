/*
 * A text entry form with Cancel and OK commands that records its outcome in public fields instead
 * of switching screens itself. resultCode stays -1 until a command arrives, and inputText is set
 * only on OK.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InputForm
  extends Form
  implements CommandListener
{
  public TextField inputField = null;
  public int resultCode = -1;
  public String inputText = null;
  public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);
  public static final Command okCommand = new Command("OK", Command.OK, 0);
  
  public InputForm(Display display, GameCanvas canvas, String title, String text, int maxSize, int mode)
  {
    super(title);
    // Mode 1 limits input to digits; any other value allows free text.
    if (mode == 1) {
      this.inputField = new TextField("", text, maxSize, TextField.NUMERIC);
    } else {
      this.inputField = new TextField("", text, maxSize, TextField.ANY);
    }
    this.inputField.setMaxSize(maxSize);
    append(this.inputField);
    addCommand(cancelCommand);
    addCommand(okCommand);
    setCommandListener(this);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    switch (command.getCommandType())
    {
    case Command.CANCEL: 
      this.resultCode = Command.CANCEL;
      break;
    case Command.OK: 
      this.inputText = this.inputField.getString().trim();
      this.resultCode = Command.OK;
      // Blank or whitespace-only input is reported as a cancel, though inputText still holds the
      // empty string.
      if (this.inputText.length() == 0) {
        this.resultCode = Command.CANCEL;
      }
      break;
    }
  }
}
