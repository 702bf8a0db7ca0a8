# The parts shared by the import template scripts of this folder, which the program runs through
# mmc.dataimport.scripting.RunPerlScript: the arguments it passes, the script log it reads after
# the run (Log/Script.Log under its working directory; anything written there is shown as an
# error and stops the import), and delimited text in and out.
package MMCImport;

use strict;
use warnings;
use File::Path qw(make_path);

my $LOG_FILE = 'Log/Script.Log';

# Starts an empty log, so that no earlier run's error is shown again. Any error that ends the
# script from then on is written to the log.
sub start_log {
    make_path('Log');
    open(my $log, '>', $LOG_FILE) or die "Cannot write $LOG_FILE: $!\n";
    close($log);
    $SIG{__DIE__} = sub {
        return if $^S;    # inside an eval
        if (open(my $log, '>>', $LOG_FILE)) {
            print $log @_;
            close($log);
        }
    };
}

# Reports the message in the log and ends the script.
sub fail {
    die "$_[0]\n";
}

# Reads "-MMCname value value ..." into a hash of lists, e.g. "-MMCinputFiles a.txt b.txt
# -MMCexpressionFile out" gives { inputFiles => ['a.txt', 'b.txt'], expressionFile => ['out'] }.
# An option without a value, such as -MMCxls2csv, maps to an empty list. The program writes
# every separator of a file name twice (//tmp//a.txt); here it is single again.
sub read_arguments {
    my %options;
    my $name;
    foreach my $word (@_) {
        if ($word =~ /^-MMC(\w+)$/) {
            $name = $1;
            $options{$name} ||= [];
        }
        elsif (defined $name) {
            (my $value = $word) =~ s{//}{/}g;
            push @{ $options{$name} }, $value;
        }
    }
    return \%options;
}

# The first value of an option, or the default when the option is absent.
sub option {
    my ($options, $name, $default) = @_;
    my $values = $options->{$name};
    return ($values && @$values) ? $values->[0] : $default;
}

# The one input file of a single-file template. With -MMCxls2csv the file is an Excel workbook:
# its first worksheet is written as comma-delimited text to the -MMCcsvFilename file, which is
# then read instead.
sub single_input_file {
    my ($options) = @_;
    my $input = option($options, 'inputFiles');
    fail('No input file was chosen.') unless defined $input;
    return $input unless $options->{xls2csv};

    my $csv = option($options, 'csvFilename');
    eval { require Spreadsheet::ParseExcel; 1 }
        or fail('Converting an XLS file needs the perl module Spreadsheet::ParseExcel.');
    my $workbook = Spreadsheet::ParseExcel->new->parse($input)
        or fail("The file '$input' could not be read as an XLS file.");
    my ($sheet) = $workbook->worksheets();
    my ($rowMin, $rowMax) = $sheet->row_range();
    my ($colMin, $colMax) = $sheet->col_range();
    my @rows;
    for my $row ($rowMin .. $rowMax) {
        push @rows, [ map {
            my $cell = $sheet->get_cell($row, $_);
            defined $cell ? $cell->unformatted() : '';
        } $colMin .. $colMax ];
    }
    write_table($csv, ',', @rows);
    return $csv;
}

# Splits one line of delimited text. A field may be quoted, as Excel writes it: "a,b" is a,b and
# "" inside the quotes is one quote. Blanks around a field are dropped.
sub split_line {
    my ($line, $delimiter) = @_;
    my @fields;
    do {
        my $field = '';
        if ($line =~ s/^\s*"((?:[^"]|"")*)"//) {
            ($field = $1) =~ s/""/"/g;
        }
        $line =~ s/^([^$delimiter]*)//;
        $field .= $1;
        $field =~ s/^\s+|\s+$//g;
        push @fields, $field;
    } while ($line =~ s/^$delimiter//);
    return @fields;
}

# Reads a tab- or comma-delimited text file into a list of rows, each a list of fields. The
# delimiter is a tab when the first line holds one, otherwise a comma. Blank lines are skipped.
# A file without a name row and at least one row of values is refused.
sub read_table {
    my ($file) = @_;
    open(my $in, '<', $file) or fail("The file '$file' could not be opened: $!");
    my ($delimiter, @rows);
    while (my $line = <$in>) {
        $line =~ s/[\r\n]+$//;
        next if $line =~ /^\s*$/;
        $delimiter = ($line =~ /\t/) ? "\t" : ',' unless defined $delimiter;
        push @rows, [ split_line($line, $delimiter) ];
    }
    close($in);
    fail("The file '$file' holds no data.") if @rows < 2;
    return @rows;
}

# Turns the table round, so that rows become columns: the program reads samples in rows and
# genes in columns. Short rows are filled with empty fields.
sub transpose {
    my @rows = @_;
    my $width = 0;
    foreach my $row (@rows) {
        $width = @$row if @$row > $width;
    }
    return map { my $column = $_; [ map { $_->[$column] } @rows ] } 0 .. $width - 1;
}

# Writes the rows as delimited text. A field that holds the delimiter or starts with a quote is
# quoted, so that the program's parser reads it back unchanged.
sub write_table {
    my ($file, $delimiter, @rows) = @_;
    open(my $out, '>', $file) or fail("The file '$file' could not be written: $!");
    foreach my $row (@rows) {
        print $out join($delimiter, map {
            my $field = defined $_ ? $_ : '';
            if ($field =~ /$delimiter|^"/) {
                $field =~ s/"/""/g;
                $field = "\"$field\"";
            }
            $field;
        } @$row), "\n";
    }
    close($out) or fail("The file '$file' could not be written: $!");
}

1;
