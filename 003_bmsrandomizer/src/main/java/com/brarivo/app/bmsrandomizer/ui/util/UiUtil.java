package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.app.bmsrandomizer.util.Log;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * UI utilities
 */
public class UiUtil {
    /**
     * Custom system event queue
     */
    public static void setupSystemEventQueue(String threadName, Consumer<Throwable> exceptionHandler) {
        EventQueue sysEvq = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Pushing replaces the system queue, so every later AWT event is dispatched through this
        // subclass.
        sysEvq.push(new EventQueue() {
            @Override
            protected void dispatchEvent(AWTEvent event) {
                // The name is set on every dispatch, so a replacement dispatch thread also gets
                // it.
                Thread.currentThread().setName(threadName);

                try {
                    // Catching here keeps exceptions from leaving dispatchEvent.
                    super.dispatchEvent(event);
                } catch (Exception e) {
                    // Pass to the exception handler
                    exceptionHandler.accept(e);
                } catch (Throwable e) {
                    // Other throwables: collect garbage before handling
                    System.gc();
                    exceptionHandler.accept(e);
                }
            }
        });
    }

    /**
     * Set up the font of the Swing UI elements.
     * @param font Font
     */
    public static void setSwingUiFonts(Font font) {
        Log.debug("Start setup Swing UI font: font=%s", font);
        UIManager.getLookAndFeelDefaults().forEach((key, value) -> {
            if (key.toString().endsWith(".font")) {
                // Existing components keep their fonts until their UI is updated.
                UIManager.put(key, font);
            }
        });

        // Option pane fonts
        UIManager.put("OptionPane.messageFont", font);
        UIManager.put("OptionPane.buttonFont", font);
        Log.debug("End setup Swing UI font");
    }

    /**
     * Change text stylings.
     * @param target Target component.
     * @param style Styles. (Font.PLAIN/Font.BOLD/Font.ITALIC bit, or a combination of the three values.)
     */
    public static void changeFontStyles(JComponent target, int style) {
        Font orgFont = target.getFont();
        // Keeps the font name and size and replaces only the style.
        Font newFont = new Font(orgFont.getName(), style, orgFont.getSize());
        target.setFont(newFont);
    }

    /**
     * Change text stylings and size.
     * @param target Target component.
     * @param style Styles. (Font.PLAIN/Font.BOLD/Font.ITALIC bit, or a combination of the three values.)
     * @param size Font text size.
     */
    public static void changeFontStyles(JComponent target, int style, int size) {
        Font orgFont = target.getFont();
        Font newFont = new Font(orgFont.getName(), style, size);
        target.setFont(newFont);
    }
}
