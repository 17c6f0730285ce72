package unnamed;

/**
 * Sub-interface of {@link ComponentListener} implemented by classes that handle
 * commands.
 */
public interface CommandHandler extends ComponentListener {

    /**
     * Handle a command.
     *
     * @param args The command and its arguments
     */
    public void onCommand(Pair args);
}
