/*
 * Holds one content folder's root, plus the BMS files, material files and subfolders found under
 * it.
 */
package com.brarivo.app.previewbuilder.processing;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 音源リソースパスリスト
 */
class ClassifiedPaths {
    final Path root;

    final List<Path> bmss = new ArrayList<>();

    final List<Path> materials = new ArrayList<>();

    final List<Path> subFolders = new ArrayList<>();

    ClassifiedPaths(Path root) {
        this.root = root;
    }
}
