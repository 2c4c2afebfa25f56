/*
 * Empty subclass, so sharing behaves exactly like androidx FileProvider.
 */
package com.tortator.dong_ho_bam_gio;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
