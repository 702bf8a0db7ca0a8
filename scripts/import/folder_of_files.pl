# Script of the import templates "Folder of Files" (folder_of_files.xml) and "Two-Color Folder of
# Files" (two_color.xml). Each input file holds one sample (one array): a tab- or comma-delimited
# text file whose first row names its columns, with a gene name column and one signal column, or
# the intensities of its two channels, chosen in the import dialog by number (1 is the first
# column). The sample is named after its file, without the extension. As two-color data
# (-MMCtwoColor) the expression value is the ratio treatment / control, and the control, treatment
# and product (control times treatment) intensities go into their own files, which the
# intensity-bias plot reads; a missing or zero intensity leaves the ratio and the product missing.
# Otherwise the expression value is the chosen signal column, and a gene missing from a file gets
# no value there. The files are joined in the program's layout: one row per sample, one column
# per gene.

use strict;
use warnings;
use File::Basename qw(fileparse);
use FindBin;
use lib $FindBin::Bin;
use MMCImport;

MMCImport::start_log();
my $options = MMCImport::read_arguments(@ARGV);
my @files = @{ $options->{inputFiles} || [] };
MMCImport::fail('No input file was chosen.') unless @files;
my $twoColor = exists $options->{twoColor};
my $geneColumn = MMCImport::option($options, 'geneNameColumn', 1);
my @valueColumns = $twoColor
    ? (MMCImport::option($options, 'controlColumn', 2), MMCImport::option($options, 'treatmentColumn', 3))
    : (MMCImport::option($options, 'expressionColumn', 2));

my (@samples, @genes, %values);
foreach my $file (@files) {
    my ($sample) = fileparse($file, qr/\.[^.]*/);
    my ($header, @rows) = MMCImport::read_table($file);
    foreach my $column ($geneColumn, @valueColumns) {
        MMCImport::fail("The file '$file' has no column $column.") if $column < 1 || $column > @$header;
    }
    push @samples, $sample;
    foreach my $row (@rows) {
        my $gene = $row->[$geneColumn - 1];
        next unless defined $gene && $gene ne '';
        push @genes, $gene unless exists $values{$gene};
        my ($first, $second) = map { my $value = $row->[$_ - 1]; defined $value && $value ne '' ? $value : undef } @valueColumns;
        if (!$twoColor) {
            $values{$gene}{$sample}{expression} = $first;
            next;
        }
        my $known = defined $first && defined $second && $first != 0;
        $values{$gene}{$sample} = {
            control    => $first,
            treatment  => $second,
            expression => $known ? $second / $first : undef,
            product    => $known ? $first * $second : undef,
        };
    }
}

foreach my $table ($twoColor ? qw(expression control treatment product) : qw(expression)) {
    my @rows = ([ 'Sample', @genes ]);
    foreach my $sample (@samples) {
        push @rows, [ $sample, map { $values{$_}{$sample}{$table} } @genes ];
    }
    MMCImport::write_table(MMCImport::option($options, "${table}File"), "\t", @rows);
}
