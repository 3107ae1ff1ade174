/*
 * Deletes the file at a path if it exists, then persists the owning TempletWorkList's list through
 * save. Any exception thrown inside run is swallowed.
 */
package cn.ixtatia.card.mvp.cache2;

import java.io.File;

class DeleteFileTask implements Runnable {

    final String path ;

    final TempletWorkList owner;

    DeleteFileTask(TempletWorkList owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            File localFile = new File(path);
            if (localFile.exists()) {
                localFile.delete();
            }
            owner.save();
        } catch (Exception e) {

        }
    }
}
