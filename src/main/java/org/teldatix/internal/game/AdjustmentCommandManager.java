package org.teldatix.internal.game;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.model.Controllable;
import org.teldatix.internal.game.command.AdjustCommandImpl;

/**
 * <p>
 * Manages all commands for adjustments on Controllables.
 * </p>
 * <p>
 * Each Controllable can only run one adjustment at a time.
 * </p>
 */
class AdjustmentCommandManager {

    private final GameEngine engine;

    /**
     * Creates a new instance of AdjustmentCommandManager.
     *
     */
    public AdjustmentCommandManager(GameEngine engine) {
        this.engine = engine;
    }
    /**
     * One deque per target. Entries are never removed from the map, so a target that has adjusted
     * once keeps an empty deque.
     */
    private final Map<Controllable, Deque<AdjustCommandImpl>> cmds = new HashMap<>();

    /**
     * All adjustment commands are managed in a dedicated deque per target.<br>
     * New commands are added at the front, and the command at the end of the
     * deque is the one being executed.<br>
     * <br>
     * Each round the active command's execute() method is called.<br>
     * Once a command is done, its target stops adjusting and the command is
     * taken out of the deque.<br>
     *
     */
    public void executeCommands() {
        for (Map.Entry<Controllable, Deque<AdjustCommandImpl>> e : cmds.entrySet()) {
            Deque<AdjustCommandImpl> stack = e.getValue();
            // peekLast returns null on an empty deque; the value is only used after the emptiness
            // check below.
            AdjustCommandImpl lastCmd = stack.peekLast();

            if (!stack.isEmpty()) {
                lastCmd.execute();

                // A finished command is removed and its target released in the same round, so
                // add() accepts a new command for it afterwards.
                if (lastCmd.isDone()) {
                    // Last command in list is the first that started (FIFO).
                    stack.pollLast().setTarget(false, 0);
                }
            }
        }
    }

    /**
     * Add a new adjustment command and start adjusting its target.
     *
     * @param cmd
     *            the adjustment command.
     * @throws CannotAssignCommandException
     *             if the target is still adjusting.
     */
    public void add(AdjustCommandImpl cmd) throws CannotAssignCommandException {
        Deque<AdjustCommandImpl> stack;

        if (!cmds.containsKey(cmd.getTarget())) {
            // Target has never adjusted before
            stack = new ArrayDeque<>();
            cmds.put(cmd.getTarget(), stack);
        } else {
            // Target already has some adjustment log.
            stack = cmds.get(cmd.getTarget());
        }

        // Any pending command causes rejection, so each deque holds at most one command.
        if (!stack.isEmpty()) {
            throw new CannotAssignCommandException(
                    "Cannot assign command: Target is adjusting and will not be finished next round.");
        } else {
            if (stack.isEmpty() && !engine.isInFirstRound()) {
                // Stack is empty and the Target is not Adjusting -> Start Adjusting
                cmd.setTarget(true, cmd.getTarget().getAdjustmentTime());
            } else if (stack.isEmpty() && engine.isInFirstRound()) {
                // In the first round the adjustment time is forced to 1 instead of the target's
                // own adjustment time.
                cmd.setTarget(true, 1);
            }

            // Push the new command to the stack.
            stack.addFirst(cmd);
        }

    }
}
