/*
 * GuiOption that turns on the official-site, update and log features. It creates a timestamped
 * update log in the application home directory and later opens that file through the Windows
 * shell. openLog records the file path, and showLog uses it once and then clears it. So showLog
 * does nothing unless openLog has run since the previous showLog call.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bldt.GuiOption;

import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

public class LdtToolOption implements GuiOption {
    private Path mLogPath = null;

    @Override
    public boolean supportOfficialSite() {
        return true;
    }

    @Override
    public boolean supportUpdate() {
        return true;
    }

    @Override
    public boolean supportShowLog() {
        return true;
    }

    @Override
    public OutputStream openLog() throws IOException {
        LocalDateTime now = LocalDateTime.now();
        // Each field is zero-padded to a fixed width, so month 3 becomes "03" and names sort by
        // time. Two logs opened in the same second get the same name, and Files.newOutputStream
        // truncates the earlier file.
        String fileName = String.format("%04d%02d%02d_%02d%02d%02d_ldtupdate.txt",
                Integer.valueOf(now.getYear()), Integer.valueOf(now.getMonthValue()), Integer.valueOf(now.getDayOfMonth()),
                Integer.valueOf(now.getHour()), Integer.valueOf(now.getMinute()), Integer.valueOf(now.getSecond()));

        Path path = Application.getHomeDirectoryPath().resolve(fileName);
        // The returned stream is handed to the caller, which is left to close it.
        OutputStream fos = Files.newOutputStream(path);
        /*
         * Output UTF-8 BOM
         */
        fos.write(0xEF);
        fos.write(0xBB);
        fos.write(0xBF);

        // Recorded only after the BOM bytes are written, so a failed write keeps the previous
        // path.
        mLogPath = path;
        return fos;
    }

    @Override
    public void showLog(Window dialog) throws IOException {
        try {
            Log.start();
            if(Objects.nonNull(mLogPath)) {
                // The empty argument fills the title slot of the start command, so the path is not
                // taken as a window title. start then opens the file with its associated program.
                List<String> commands =
                        List.of("cmd.exe", "/c", "start", "", mLogPath.toString());
                // Discarding all three streams means the child never blocks on an unread pipe, and
                // nothing waits for it to finish.
                ProcessBuilder pb = new ProcessBuilder(commands)
                        .redirectInput(Redirect.from(Redirect.DISCARD.file()))
                        .redirectOutput(Redirect.DISCARD)
                        .redirectError(Redirect.DISCARD);
                pb.start();
            }
        } catch(IOException ex) {
            // The failure is only logged, never thrown to the caller.
            Log.stackTrace("Failed to open update log file", ex);
        } finally {
            // Cleared in finally, so a failed launch also uses up the path.
            mLogPath = null;
            Log.end();
        }
    }

}
