package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.R;

import java.io.File;

/**
 * A sound file chosen from the device's storage. Like a recorded sound it plays fast and once,
 * uses the bongo styles and can be deleted; only the path is stored, not the file.
 */
public class FileSystemCallSound implements CallSound {
    private final Integer id;
    private final String name;
    private final String absolutePath;

    public FileSystemCallSound(Integer id, String name, String absolutePath) {
        this.id = id;
        this.name = name;
        this.absolutePath = absolutePath;
    }

    public Integer getId() {
        return id;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public File getSoundFile() {
        return new File(absolutePath);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InCallSoundSpeed getSpeed() {
        return InCallSoundSpeed.FAST;
    }

    @Override
    public boolean isRepeat() {
        return false;
    }

    @Override
    public int getNameResource() {
        return R.style.call_bongos_name;
    }

    @Override
    public int getSelectedResource() {
        return R.style.call_bongos_selected;
    }

    @Override
    public int getUnselectedResource() {
        return R.style.call_bongos_unselected;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }
}
