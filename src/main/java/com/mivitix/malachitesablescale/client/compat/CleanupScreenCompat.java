package com.mivitix.malachitesablescale.client.compat;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.network.ScaleRequestPayload;
import com.mivitix.malachitesablescale.network.ScaleResultPayload;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;
import com.mivitix.malachitesablescale.scale.SubLevelScale;
import com.swigbox.sablecleanup.client.SableListScreen;
import com.swigbox.sablecleanup.network.SubLevelEntry;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Adds a scale control to Sable Cleanup Tools' list screen.
 *
 * <p>The three buttons of the third action row are narrowed so that a fourth column fits next to
 * them, holding:
 * <ul>
 *   <li>a numeric text field prefilled with the selected sub-level's current scale;</li>
 *   <li>a set-scale button that sends the value to the server in a {@link ScaleRequestPayload}.</li>
 * </ul>
 *
 * <p>The selected entry is read by reflection from the screen's {@link SubLevelEntry} field. If
 * that field or the expected row layout is not found, the screen is left as it was and one
 * warning is logged.
 */
public final class CleanupScreenCompat {

    /** Left edge of the third action row's buttons (screen space). */
    private static final int ACTIONS_X = 168;

    /** Gap between buttons. */
    private static final int GAP = 4;

    /** How long the result flash stays on the button before it reverts. */
    private static final long FLASH_MILLIS = 2500;

    /** The screen field holding the selected entry, looked up once (see {@link #selectedField()}). */
    @Nullable
    private static Field selectedField;

    /**
     * Set before the search, so a failed lookup is cached too and never retried.
     */
    private static boolean lookedUp;

    /** One warning per run, not one per screen open. */
    private static boolean warned;

    /** Last button we added, so a result packet can flash it. */
    @Nullable
    private static ScaleButton lastButton;

    private CleanupScreenCompat() {
    }

    public static void init() {
        NeoForge.EVENT_BUS.addListener(CleanupScreenCompat::onScreenInit);
    }

    /**
     * A server verdict arrived: shows it on the last added button if its screen is still open.
     */
    public static void receiveResult(ScaleResultPayload payload) {
        ScaleButton button = lastButton;
        // Reopening or resizing the screen builds new buttons, so a verdict for a closed screen is
        // dropped.
        if (button != null && Minecraft.getInstance().screen == button.screen) {
            button.flash(payload.success(), payload.message());
        }
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof SableListScreen screen)) {
            return;
        }
        // Checked before any widget is moved, so a failed lookup leaves the layout untouched.
        if (selectedField() == null) {
            warnOnce("the selected sub-level field was not found");
            return;
        }

        // The third row's action buttons are found by position: they sit at rowY, from
        // ACTIONS_X to the right.
        int rowY = screen.height - 40;
        // Only buttons at exactly rowY and at or right of ACTIONS_X match, ordered left to right.
        List<Button> row = event.getListenersList().stream()
                .filter(listener -> listener instanceof Button button
                        && button.getY() == rowY && button.getX() >= ACTIONS_X)
                .map(Button.class::cast)
                .sorted(Comparator.comparingInt(AbstractWidget::getX))
                .toList();
        // Any other count leaves the screen as it was.
        if (row.size() != 3) {
            warnOnce("expected 3 buttons in the third action row, found " + row.size());
            return;
        }

        // Split the row into four columns (max width 100, 4 px gaps): the three existing buttons
        // take the first three, the scale box and button share the fourth.
        int availableWidth = screen.width - 160 - 12;
        // For example, width 600 gives (428 - 12) / 4 = 104, capped to 100. Width 300 gives (128 -
        // 12) / 4 = 29, raised to 30.
        int columnWidth = Math.min(100, Math.max(30, (availableWidth - GAP * 3) / 4));
        for (int i = 0; i < row.size(); i++) {
            Button button = row.get(i);
            // With 100-wide columns the buttons start at x 168, 272 and 376; the fourth column
            // starts at 480.
            button.setX(ACTIONS_X + i * (columnWidth + GAP));
            button.setWidth(columnWidth);
        }

        int fourthX = ACTIONS_X + 3 * (columnWidth + GAP);
        // With a 100-wide column the box is 56 and the button 100 - 56 - 2 = 42. The minimums of
        // 22 and 18 win over the column width.
        int boxWidth = Math.max(22, columnWidth - 44);
        int buttonWidth = Math.max(18, columnWidth - boxWidth - 2);
        Font font = Minecraft.getInstance().font;
        ScaleBox box = new ScaleBox(font, fourthX, rowY, boxWidth, 16);
        ScaleButton button = new ScaleButton(fourthX + boxWidth + 2, rowY, buttonWidth, 16, screen, box);
        // Enter in the box acts like pressing the button.
        box.onEnter = button::onPress;
        event.addListener(box);
        event.addListener(button);
        // Replaced on every init, so verdicts go to the newest screen's button.
        lastButton = button;
    }

    /**
     * Finds the field holding the selected entry: the first field whose declared type is
     * {@link SubLevelEntry}. Found by type rather than by name. Cached, including the negative
     * result.
     */
    @Nullable
    private static Field selectedField() {
        if (!lookedUp) {
            lookedUp = true;
            for (Field field : SableListScreen.class.getDeclaredFields()) {
                // Only the exact type matches. The first match ends the search even if
                // setAccessible fails, leaving the field null.
                if (field.getType() == SubLevelEntry.class) {
                    try {
                        // Module access checks can throw here, for example
                        // InaccessibleObjectException.
                        field.setAccessible(true);
                        selectedField = field;
                    } catch (RuntimeException e) {
                        MalachiteSableScale.LOGGER.warn("Cannot read Sable Cleanup Tools selection", e);
                    }
                    break;
                }
            }
        }
        return selectedField;
    }

    @Nullable
    private static SubLevelEntry selected(SableListScreen screen) {
        Field field = selectedField();
        if (field == null) {
            return null;
        }
        try {
            // Null when nothing is selected.
            return (SubLevelEntry) field.get(screen);
        } catch (IllegalAccessException | ClassCastException e) {
            return null;
        }
    }

    private static void warnOnce(String reason) {
        // One flag for both failure reasons, so at most one warning per run in total.
        if (!warned) {
            warned = true;
            MalachiteSableScale.LOGGER.warn(
                    "Sable Cleanup Tools screen layout not recognised ({}); scale controls not added. "
                            + "/sablescale still works.", reason);
        }
    }

    /**
     * The selected entry's client-side scale, or {@code null} when its sub-level is not loaded on
     * this client. A loaded sub-level without a client snapshot is at scale {@code 1.0}.
     */
    @Nullable
    private static Double knownScale(SubLevelEntry entry) {
        Minecraft mc = Minecraft.getInstance();
        // An entry in another dimension than the client's level has no known scale.
        if (mc.level == null || !mc.level.dimension().location().equals(entry.levelId())) {
            return null;
        }
        ClientSubLevelContainer container = SubLevelContainer.getContainer(mc.level);
        if (container == null || container.getSubLevel(entry.id()) == null) {
            return null;
        }
        // The scale comes from ScaleState's client value when a snapshot exists.
        return ScaleState.hasClientSnapshot(entry.id())
                ? ScaleState.getClientTarget(entry.id())
                : 1.0;
    }

    /** Numeric-only {@link EditBox}: digits, '.' and ','. */
    private static final class ScaleBox extends EditBox {

        private static final int NORMAL_COLOR = 0xE0E0E0;

        private static final int ERROR_COLOR = 0xFF5555;

        Runnable onEnter = () -> {
        };

        ScaleBox(Font font, int x, int y, int width, int height) {
            super(font, x, y, width, height, Component.translatable("gui.malachite_sable_scale.scale_field"));
            setMaxLength(8); // "16" or "0.0625" fits comfortably
            // Rejects every other character, including '-'. An empty string passes the filter.
            setFilter(s -> s.chars().allMatch(c -> Character.isDigit(c) || c == '.' || c == ','));
            // Any edit clears the red error colour.
            setResponder(s -> setTextColor(NORMAL_COLOR));
            setHint(Component.translatable("gui.malachite_sable_scale.scale_hint"));
            setTooltip(Tooltip.create(Component.translatable("gui.malachite_sable_scale.scale_field.tooltip")));
        }

        /** The trimmed numeric value, or {@code null} if the field does not hold a valid scale. */
        @Nullable
        Double parsed() {
            try {
                // "0,5" parses as 0.5. An empty field or "1.2.3" throws and yields null.
                double value = Double.parseDouble(getValue().trim().replace(',', '.'));
                // Values rejected by SubLevelScale.isValid are treated like unparsable text.
                return SubLevelScale.isValid(value) ? value : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        void markInvalid() {
            setTextColor(ERROR_COLOR);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // Only while focused; the key is consumed, so the screen does not also handle Enter.
            if (isFocused() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
                onEnter.run();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
    }

    /** "Set scale": prefills the field from the client snapshot and sends the typed value. */
    private static final class ScaleButton extends Button {

        private static final Component LABEL = Component.translatable("gui.malachite_sable_scale.scale_button");

        private static final Tooltip TOOLTIP = Tooltip.create(
                Component.translatable("gui.malachite_sable_scale.scale_button.tooltip"));

        final SableListScreen screen;

        private final ScaleBox box;

        @Nullable
        private UUID shownEntry;

        /** Time in milliseconds at which the verdict flash reverts to the label; 0 = no flash. */
        private long flashUntil;

        ScaleButton(int x, int y, int width, int height, SableListScreen screen, ScaleBox box) {
            // The cast holds because this handler is only attached to this button.
            super(x, y, width, height, LABEL, button -> ((ScaleButton) button).apply(), DEFAULT_NARRATION);
            this.screen = screen;
            this.box = box;
            setTooltip(TOOLTIP);
        }

        private void apply() {
            SubLevelEntry entry = selected(screen);
            if (entry == null) {
                return;
            }
            Double scale = box.parsed();
            if (scale == null) {
                // Invalid input is only marked locally and nothing is sent.
                box.markInvalid();
                return;
            }
            // The server decides; its verdict comes back through receiveResult.
            PacketDistributor.sendToServer(new ScaleRequestPayload(entry.levelId(), entry.id(), scale));
        }

        /** Shows the server's verdict for {@link #FLASH_MILLIS}. */
        void flash(boolean success, Component message) {
            setMessage(Component.literal(success ? "\u2714" : "\u2716"));
            setTooltip(Tooltip.create(message));
            // A new verdict restarts the timer and replaces any earlier flash.
            flashUntil = Util.getMillis() + FLASH_MILLIS;
            if (!success) {
                // A rejected value also turns the box red.
                box.markInvalid();
            }
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            SubLevelEntry entry = selected(screen);
            // Only active while a sub-level is selected.
            active = entry != null;
            // Recomputed every frame, so the controls follow the current selection.
            box.active = entry != null;

            // Prefill once per selection, not once per frame: the user may be typing.
            UUID id = entry != null ? entry.id() : null;
            // Deselecting sets shownEntry to null, so reselecting the same entry prefills the
            // field again.
            if (id != null && !id.equals(shownEntry)) {
                Double known = knownScale(entry);
                // With no known scale the field is emptied and the hint shows.
                box.setValue(known != null ? SubLevelScale.format(known) : "");
            }
            shownEntry = id;

            // Checked while rendering, so the label only reverts while the button is drawn.
            if (flashUntil != 0 && Util.getMillis() > flashUntil) {
                flashUntil = 0;
                setMessage(LABEL);
                setTooltip(TOOLTIP);
            }
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
        }
    }
}
