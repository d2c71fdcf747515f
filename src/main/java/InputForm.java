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
  public static final Command cancelCommand = new Command("Cancel", 3, 0);
  public static final Command okCommand = new Command("OK", 4, 0);
  
  public InputForm(Display paramDisplay, GameCanvas paramGameCanvas, String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    super(paramString1);
    if (paramInt2 == 1) {
      this.inputField = new TextField("", paramString2, paramInt1, 2);
    } else {
      this.inputField = new TextField("", paramString2, paramInt1, 0);
    }
    this.inputField.setMaxSize(paramInt1);
    append(this.inputField);
    addCommand(cancelCommand);
    addCommand(okCommand);
    setCommandListener(this);
  }
  
  public final void commandAction(Command paramCommand, Displayable paramDisplayable)
  {
    switch (paramCommand.getCommandType())
    {
    case 3: 
      this.resultCode = 3;
      break;
    case 4: 
      this.inputText = this.inputField.getString().trim();
      this.resultCode = 4;
      if (this.inputText.length() == 0) {
        this.resultCode = 3;
      }
      break;
    }
  }
}
