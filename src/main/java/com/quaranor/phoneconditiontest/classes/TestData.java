/*
 * Holds one test run as a plain record: an id and date, then a percentage for each test group
 * (screen, sound, motion, connectivity, hardware, camera), each followed by that group's per-test
 * result strings, and finally summary counts with an overall percentage. The class only stores and
 * returns values. Nothing here computes a percentage from the results or checks that the pass and
 * fail counts add up to the total. Fields are public, so callers can touch them directly or go
 * through the getters and setters, which read and write the same fields.
 */
package com.quaranor.phoneconditiontest.classes;

public class TestData {

    //Member data item for a test data
    public int id;
    /**
     * Every String field starts as an empty string, so a record built with the no-argument
     * constructor returns "" rather than null for any result that has not been set yet.
     */
    public String testdate = "";
    /**
     * Group percentages default to 0 when never set. No range is enforced, so any int, including
     * negatives or values above 100, is accepted as is.
     */
    public int  screenpercent;
    public String touchscreenresult = "";
    public int soundpercent;
    public String  speakersresult = "";
    public String  earpieceresult = "";
    public String  microphoneresult = "";
    public String  headphoneresult = "";
    public int  motionpercent;
    public String  accelerometerresult = "";
    public String  rotationresult = "";
    public String gyroscoperesult = "";
    public int connectivitypercent;
    public String wifiresult = "";
    public String bluetoothresult = "";
    public String cellularresult = "";
    public String gpsresult = "";
    public int    hardwarepercent;
    public String lightresult = "";
    public String chargerresult = "";
    public String hardwarebuttonsresult = "";
    public String vibrationresult = "";
    public String proximityresult = "";
    public String fingerprintresult = "";
    public int camerapercent;
    public String  frontcameraresult = "";
    public String backcameraresult = "";
    public String flashresult = "";
    //test summary
    public int    totalnooftests;
    public int totalnoofpasstests;
    public int totalnooffailtests;
    public int overallpercent;

    /**
     * Reassigns every String field to "" and leaves id, all percentages and all counts at 0,
     * giving an empty record to fill in later through the setters or the public fields.
     */
    public TestData(){
        this.testdate = "";
        this.touchscreenresult = "";
        this.speakersresult = "";
        this.earpieceresult = "";
        this.microphoneresult = "";
        this.headphoneresult = "";
        this.accelerometerresult = "";
        this.rotationresult = "";
        this.gyroscoperesult = "";
        this.wifiresult = "";
        this.bluetoothresult = "";
        this.cellularresult = "";
        this.gpsresult = "";
        this.lightresult = "";
        this.chargerresult = "";
        this.hardwarebuttonsresult = "";
        this.vibrationresult = "";
        this.proximityresult = "";
        this.fingerprintresult = "";
        this.frontcameraresult = "";
        this.backcameraresult = "";
        this.flashresult = "";
    }

    /**
     * Copies all 33 arguments into the fields purely by position. Most neighbouring parameters are
     * Strings, so swapping two of them still compiles but files a result under the wrong test. Any
     * null argument is stored as null, unlike the empty-string defaults of the other constructor.
     */
    public TestData(int id, String date, int snpercent, String touchres, int soundpercent, String speakerres, String earres, String mres, String hres,int mopercent,String acmres,String rotres,String gyrores,
                    int conpercent,String wiFres,String btres,String clres,String gpsres, int harwpercent,String licres,String chres,String hadbuttres,String vires,String prres,
                    String fngres, int camerapercent,String fCamres,String bCamres,String flashres,int totaltest,int passedtest,int failedtest, int overallPer) {
        this.id = id;
        this.testdate = date;
        this.screenpercent = snpercent;
        this.touchscreenresult = touchres;
        this.soundpercent = soundpercent;
        this.speakersresult = speakerres;
        this.earpieceresult = earres;
        this.microphoneresult = mres;
        this.headphoneresult = hres;
        this.motionpercent = mopercent;
        this.accelerometerresult = acmres;
        this.rotationresult = rotres;
        this.gyroscoperesult = gyrores;
        this.connectivitypercent = conpercent;
        this.wifiresult = wiFres;
        this.bluetoothresult = btres;
        this.cellularresult = clres;
        this.gpsresult = gpsres;
        this.hardwarepercent = harwpercent;
        this.lightresult = licres;
        this.chargerresult = chres;
        this.hardwarebuttonsresult = hadbuttres;
        this.vibrationresult = vires;
        this.proximityresult = prres;
        this.fingerprintresult = fngres;
        this.camerapercent = camerapercent;
        this.frontcameraresult = fCamres;
        this.backcameraresult = bCamres;
        this.flashresult = flashres;
        //test summary
        this.totalnooftests=totaltest;
        this.totalnoofpasstests=passedtest;
        this.totalnooffailtests=failedtest;
        this.overallpercent= overallPer;
    }



    //getters and setters
    public int getKeyId() {
        return id;
    }

    public void setKeyId(int id) {
        this.id = id;
    }

    public String getTestDate() {
        return testdate;
    }

    /**
     * The date is kept as whatever String the caller supplies. No format is parsed or checked
     * here.
     */
    public void setTestDate(String testdate) {
        this.testdate = testdate;
    }

    public int getScreenpercent() {
        return screenpercent;
    }

    /**
     * Setters store the value exactly as passed, including null Strings or out-of-range numbers,
     * so any validation has to happen in the caller.
     */
    public void setScreenpercent(int screenpercent) {
        this.screenpercent = screenpercent;
    }

    public String getTouchscreenresult() {
        return touchscreenresult;
    }

    public void setTouchscreenresult(String touchscreenresult) {
        this.touchscreenresult = touchscreenresult;
    }

    public int getSoundpercent() {
        return soundpercent;
    }

    public void setSoundpercent(int soundpercent) {
        this.soundpercent = soundpercent;
    }

    public String getSpeakersresult() {
        return speakersresult;
    }

    public void setSpeakersresult(String speakersresult) {
        this.speakersresult = speakersresult;
    }

    public String getEarpieceresult() {
        return earpieceresult;
    }

    public void setEarpieceresult(String earpieceresult) {
        this.earpieceresult = earpieceresult;
    }

    public String getMicrophoneresult() {
        return microphoneresult;
    }

    public void setMicrophoneresult(String microphoneresult) {
        this.microphoneresult = microphoneresult;
    }

    public String getHeadphoneresult() {
        return headphoneresult;
    }

    public void setHeadphoneresult(String headphoneresult) {
        this.headphoneresult = headphoneresult;
    }

    public int getMotionpercent() {
        return motionpercent;
    }

    public void setMotionpercent(int motionpercent) {
        this.motionpercent = motionpercent;
    }

    public String getAccelerometerresult() {
        return accelerometerresult;
    }

    public void setAccelerometerresult(String accelerometerresult) {
        this.accelerometerresult = accelerometerresult;
    }

    public String getRotationresult() {
        return rotationresult;
    }

    public void setRotationresult(String rotationresult) {
        this.rotationresult = rotationresult;
    }

    public String getGyroscoperesult() {
        return gyroscoperesult;
    }

    public void setGyroscoperesult(String gyroscoperesult) {
        this.gyroscoperesult = gyroscoperesult;
    }

    /**
     * Connectivity percent is independent of the wifi, bluetooth, cellular and gps result strings.
     * Changing one does not update the other.
     */
    public int getConnectivitypercent() {
        return connectivitypercent;
    }

    public void setConnectivitypercent(int connectivitypercent) {
        this.connectivitypercent = connectivitypercent;
    }

    public String getWifiresult() {
        return wifiresult;
    }

    public void setWifiresult(String wifiresult) {
        this.wifiresult = wifiresult;
    }

    public String getBluetoothresult() {
        return bluetoothresult;
    }

    public void setBluetoothresult(String bluetoothresult) {
        this.bluetoothresult = bluetoothresult;
    }

    public String getCellularresult() {
        return cellularresult;
    }

    public void setCellularresult(String cellularresult) {
        this.cellularresult = cellularresult;
    }

    public String getGpsresult() {
        return gpsresult;
    }

    public void setGpsresult(String gpsresult) {
        this.gpsresult = gpsresult;
    }

    public int getHardwarepercent() {
        return hardwarepercent;
    }

    public void setHardwarepercent(int hardwarepercent) {
        this.hardwarepercent = hardwarepercent;
    }

    public String getLightresult() {
        return lightresult;
    }

    public void setLightresult(String lightresult) {
        this.lightresult = lightresult;
    }

    public String getChargerresult() {
        return chargerresult;
    }

    public void setChargerresult(String chargerresult) {
        this.chargerresult = chargerresult;
    }

    public String getHardwarebuttonsresult() {
        return hardwarebuttonsresult;
    }

    public void setHardwarebuttonsresult(String hardwarebuttonsresult) {
        this.hardwarebuttonsresult = hardwarebuttonsresult;
    }

    public String getVibrationresult() {
        return vibrationresult;
    }

    public void setVibrationresult(String vibrationresult) {
        this.vibrationresult = vibrationresult;
    }

    public String getProximityresult() {
        return proximityresult;
    }

    public void setProximityresult(String proximityresult) {
        this.proximityresult = proximityresult;
    }

    public String getFingerprintresult() {
        return fingerprintresult;
    }

    public void setFingerprintresult(String fingerprintresult) {
        this.fingerprintresult = fingerprintresult;
    }

    /**
     * Camera percent sits after fingerprintresult in both the field order and the full
     * constructor's parameter order, so fingerprint is grouped with the hardware results.
     */
    public int getCamerapercent() {
        return camerapercent;
    }

    public void setCamerapercent(int camerapercent) {
        this.camerapercent = camerapercent;
    }

    public String getFrontcameraresult() {
        return frontcameraresult;
    }

    public void setFrontcameraresult(String frontcameraresult) {
        this.frontcameraresult = frontcameraresult;
    }

    public String getBackcameraresult() {
        return backcameraresult;
    }

    public void setBackcameraresult(String backcameraresult) {
        this.backcameraresult = backcameraresult;
    }

    public String getFlashresult() {
        return flashresult;
    }

    public void setFlashresult(String flashresult) {
        this.flashresult = flashresult;
    }

    public int getTotalnooftests() {
        return totalnooftests;
    }

    public void setTotalnooftests(int totalnooftests) {
        this.totalnooftests = totalnooftests;
    }

    public int getTotalnoofpasstests() {
        return totalnoofpasstests;
    }

    public void setTotalnoofpasstests(int totalnoofpasstests) {
        this.totalnoofpasstests = totalnoofpasstests;
    }

    public int getTotalnooffailtests() {
        return totalnooffailtests;
    }

    public void setTotalnooffailtests(int totalnooffailtests) {
        this.totalnooffailtests = totalnooffailtests;
    }

    /**
     * Returns the stored overall percentage unchanged. If the per-group percentages or counts are
     * edited afterwards, this value is not refreshed.
     */
    public int getOverallpercent() {
        return overallpercent;
    }

    public void setOverallpercent(int overallpercent) {
        this.overallpercent = overallpercent;
    }
}
