/*
 * Holds one process-wide flag for whether reporting is on, reached through a lazily created
 * singleton. The flag starts off and lives only in memory, so every process start resets it to
 * false.
 */
package app.report;

public class ReportConfig {

    public static volatile ReportConfig instance;

    public static ReportConfig getInstance() {
        if (instance == null) {
            synchronized (ReportConfig.class) {
                if (instance == null) {
                    instance = new ReportConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 是否开启上报
     */
    public boolean reportOn = false;

    public boolean isReportOn() {
        return reportOn;
    }

    public void setReportOn(boolean reportOn) {
        this.reportOn = reportOn;
    }
}
