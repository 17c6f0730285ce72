package unnamed;

/**
 * Sub-interface of {@link KeyListener} implemented by classes that handle
 * commands.
 */
public interface CommandHandler extends KeyListener {

    /**
     * Handle a command.
     *
     * @param args The command and its arguments
     */
    public void onCommand(Pair args);
}
